/*
 * Holds the usage unit, cost unit and charge item name of a price rule, and converts them to and
 * from a JSON object. toJson and fromJson use the same three snake_case keys, so renaming a key
 * means changing both places.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 价格规则 */
public data class BillCostRulePrice(
  /** 使用量单位 */
  val usageUnit: String? = null,
  /** 费用单位 */
  val costUnit: String? = null,
  /** 计费项名称 */
  val chargeItemName: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "usage_unit" to bamValueOrNull(usageUnit),
      "cost_unit" to bamValueOrNull(costUnit),
      "charge_item_name" to bamValueOrNull(chargeItemName),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillCostRulePrice? {
      // A missing object yields null rather than an instance whose fields are all null.
      if (json == null) {
        return null
      }
      return BillCostRulePrice(
          usageUnit = json.fields["usage_unit"].readString(),
          costUnit = json.fields["cost_unit"].readString(),
          chargeItemName = json.fields["charge_item_name"].readString(),
      )
    }
  }
}
