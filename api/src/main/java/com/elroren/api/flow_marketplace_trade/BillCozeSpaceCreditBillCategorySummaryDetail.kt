/*
 * Pairs a credit category with its total and converts the pair to and from a wire object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BillCozeSpaceCreditBillCategorySummaryDetail(
  val category: CommonCreditCategory? = null,
  val total: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "category" to bamValueOrNull(this.category),
      "total" to bamValueOrNull(this.total)
  )
  companion object {
    // A null object yields null instead of an instance with empty fields.
    fun fromJson(json: BamValue.ObjectValue?): BillCozeSpaceCreditBillCategorySummaryDetail? = json?.let {
      BillCozeSpaceCreditBillCategorySummaryDetail(
        category = CommonCreditCategory.fromJson(it.fields["category"]),
        total = readDouble(it.fields["total"])
      )
    }
  }
}
