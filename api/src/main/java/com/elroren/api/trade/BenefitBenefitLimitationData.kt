/*
 * Holds four optional maps of raw BamValue fields and an optional strategy, and converts them to
 * and from a BamValue object with matching snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class BenefitBenefitLimitationData(
  val fixedBenefit: Map<String, BamValue>? = null,
  val periodBenefit: Map<String, BamValue>? = null,
  val fixedLimiterEnable: Map<String, BamValue>? = null,
  val periodLimiterEnable: Map<String, BamValue>? = null,
  val strategy: BenefitUserLimitationStrategy? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "fixed_benefit" to bamValueOrNull(fixedBenefit),
    "period_benefit" to bamValueOrNull(periodBenefit),
    "fixed_limiter_enable" to bamValueOrNull(fixedLimiterEnable),
    "period_limiter_enable" to bamValueOrNull(periodLimiterEnable),
    "strategy" to bamValueOrNull(strategy),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitLimitationData? {
      // A null object yields null, and each map is read with readJsonObject and kept undecoded.
      if (json == null) return null
      return BenefitBenefitLimitationData(
        readJsonObject(json.fields["fixed_benefit"]),
        readJsonObject(json.fields["period_benefit"]),
        readJsonObject(json.fields["fixed_limiter_enable"]),
        readJsonObject(json.fields["period_limiter_enable"]),
        BenefitUserLimitationStrategy.fromJson(json.fields["strategy"]),
      )
    }
  }
}
