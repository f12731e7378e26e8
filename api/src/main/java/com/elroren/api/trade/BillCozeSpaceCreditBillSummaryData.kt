/*
 * Models a credit bill summary: an overall total, two named sub-totals, per-entity and
 * per-category breakdowns, and fixed and monthly limits. fromJson reads each snake_case field and
 * passes nested objects and list items to their own types' fromJson. toJson writes the same keys
 * back.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class BillCozeSpaceCreditBillSummaryData(
  /** 余额总计 */
  val total: Double? = null,
  /** 有余额的实体 */
  val entityTotal: List<BillCozeSpaceCreditBillSummaryDetail>? = null,
  /** Coze Space 总计 */
  val cozeSpaceTotal: Double? = null,
  /** VIBE 总计 */
  val vibeTotal: Double? = null,
  /** 余额分 category 统计 */
  val categoryTotal: List<BillCozeSpaceCreditBillCategorySummaryDetail>? = null,
  /** 固定额度限制 */
  val fixLimiter: BenefitBenefitLimitationInfo? = null,
  /** 每月额度限制 */
  val monthlyLimiter: BenefitBenefitLimitationInfo? = null
) : BamJsonSerializable {
  /**
   * These keys must match the keys read in fromJson below. The lists and limiter objects are
   * passed to bamValueOrNull as they are.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "total" to bamValueOrNull(total),
      "entity_total" to bamValueOrNull(entityTotal),
      "coze_space_total" to bamValueOrNull(cozeSpaceTotal),
      "vibe_total" to bamValueOrNull(vibeTotal),
      "category_total" to bamValueOrNull(categoryTotal),
      "fix_limiter" to bamValueOrNull(fixLimiter),
      "monthly_limiter" to bamValueOrNull(monthlyLimiter),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillCozeSpaceCreditBillSummaryData? {
      // A null input gives null instead of an empty summary.
      if (json == null) {
        return null
      }
      return BillCozeSpaceCreditBillSummaryData(
          total = json.fields["total"].readDouble(),
          entityTotal = json.fields["entity_total"].readList { it.readObject { v -> BillCozeSpaceCreditBillSummaryDetail.fromJson(v) } },
          cozeSpaceTotal = json.fields["coze_space_total"].readDouble(),
          vibeTotal = json.fields["vibe_total"].readDouble(),
          categoryTotal = json.fields["category_total"].readList { it.readObject { v -> BillCozeSpaceCreditBillCategorySummaryDetail.fromJson(v) } },
          fixLimiter = json.fields["fix_limiter"].readObject { v -> BenefitBenefitLimitationInfo.fromJson(v) },
          monthlyLimiter = json.fields["monthly_limiter"].readObject { v -> BenefitBenefitLimitationInfo.fromJson(v) },
      )
    }
  }
}
