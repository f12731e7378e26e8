/*
 * Pairs a credit category with its total, and converts the pair to and from a JSON object with the
 * keys category and total.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * One entry of the category_total list in a credit bill summary.
 */
public data class BillCozeSpaceCreditBillCategorySummaryDetail(
  /** 费用子项 */
  val category: CommonCreditCategory? = null,
  /** 总额 */
  val total: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "category" to bamValueOrNull(category),
      "total" to bamValueOrNull(total),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillCozeSpaceCreditBillCategorySummaryDetail? {
      if (json == null) {
        return null
      }
      return BillCozeSpaceCreditBillCategorySummaryDetail(
          category = CommonCreditCategory.fromJson(json.fields["category"]),
          total = json.fields["total"].readDouble(),
      )
    }
  }
}
