/*
 * Carries a credit bill summary: an overall total, per-entity and per-category breakdowns, two
 * further totals and two limitation records. toJson writes each property under its snake-case key.
 * fromJson reads the same keys back and hands list items and nested objects to their own fromJson
 * methods. Both directions must use matching keys for a round trip to keep its values.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillCozeSpaceCreditBillSummaryData(
  val total: Double? = null,
  val entityTotal: List<BillCozeSpaceCreditBillSummaryDetail>? = null,
  val cozeSpaceTotal: Double? = null,
  val vibeTotal: Double? = null,
  val categoryTotal: List<BillCozeSpaceCreditBillCategorySummaryDetail>? = null,
  val fixLimiter: BenefitBenefitLimitationInfo? = null,
  val monthlyLimiter: BenefitBenefitLimitationInfo? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "total" to bamValueOrNull(this.total),
      "entity_total" to bamValueOrNull(this.entityTotal),
      "coze_space_total" to bamValueOrNull(this.cozeSpaceTotal),
      "vibe_total" to bamValueOrNull(this.vibeTotal),
      "category_total" to bamValueOrNull(this.categoryTotal),
      "fix_limiter" to bamValueOrNull(this.fixLimiter),
      "monthly_limiter" to bamValueOrNull(this.monthlyLimiter)
  )
  companion object {
    // A null object gives null, not a summary with every field empty.
    fun fromJson(json: BamValue.ObjectValue?): BillCozeSpaceCreditBillSummaryData? = json?.let {
      BillCozeSpaceCreditBillSummaryData(
        total = readDouble(it.fields["total"]),
        entityTotal = readList(it.fields["entity_total"]) { v -> readObject(v) { BillCozeSpaceCreditBillSummaryDetail.fromJson(it) } },
        cozeSpaceTotal = readDouble(it.fields["coze_space_total"]),
        vibeTotal = readDouble(it.fields["vibe_total"]),
        categoryTotal = readList(it.fields["category_total"]) { v -> readObject(v) { BillCozeSpaceCreditBillCategorySummaryDetail.fromJson(it) } },
        fixLimiter = readObject(it.fields["fix_limiter"]) { v -> BenefitBenefitLimitationInfo.fromJson(v) },
        monthlyLimiter = readObject(it.fields["monthly_limiter"]) { v -> BenefitBenefitLimitationInfo.fromJson(v) }
      )
    }
  }
}
