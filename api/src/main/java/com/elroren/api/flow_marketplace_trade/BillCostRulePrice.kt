/*
 * Holds three optional text fields of a cost rule's price and converts them to and from a wire
 * object with snake-case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillCostRulePrice(
  val usageUnit: String? = null,
  val costUnit: String? = null,
  val chargeItemName: String? = null
) : BamJsonSerializable {
  /**
   * Each property goes out under its snake-case key through bamValueOrNull, so toJson and fromJson
   * must keep the same key names.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "usage_unit" to bamValueOrNull(this.usageUnit),
      "cost_unit" to bamValueOrNull(this.costUnit),
      "charge_item_name" to bamValueOrNull(this.chargeItemName)
  )
  companion object {
    // A null object yields null rather than an empty instance, and each field is read back from
    // the key toJson writes it under.
    fun fromJson(json: BamValue.ObjectValue?): BillCostRulePrice? = json?.let {
      BillCostRulePrice(
        usageUnit = readString(it.fields["usage_unit"]),
        costUnit = readString(it.fields["cost_unit"]),
        chargeItemName = readString(it.fields["charge_item_name"])
      )
    }
  }
}
