/*
 * Holds benefit purchase-limit data: four raw JSON maps for fixed and period benefits and their
 * limiter switches, plus a strategy. toJson writes each field under its snake_case key, and
 * fromJson reads the same keys back, handing the strategy to
 * BenefitUserLimitationStrategy.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

/** 权益限购数据 */
data class BenefitBenefitLimitationData(
    val fixedBenefit: Map<String, BamValue>? = null,
    val periodBenefit: Map<String, BamValue>? = null,
    val fixedLimiterEnable: Map<String, BamValue>? = null,
    val periodLimiterEnable: Map<String, BamValue>? = null,
    val strategy: BenefitUserLimitationStrategy? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "fixed_benefit" to fixedBenefit.bamValueOrNull(),
        "period_benefit" to periodBenefit.bamValueOrNull(),
        "fixed_limiter_enable" to fixedLimiterEnable.bamValueOrNull(),
        "period_limiter_enable" to periodLimiterEnable.bamValueOrNull(),
        "strategy" to strategy.bamValueOrNull(),
    )

    companion object {
        /** 从 JSON 解析对象，空输入返回 null。 */
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitLimitationData? {
            // A null object gives null instead of an instance.
            json ?: return null
            // The four maps are read as untyped BamValue maps, and their contents are not parsed
            // further; only strategy becomes a typed value, parsed from the raw field value rather
            // than an object.
            return BenefitBenefitLimitationData(
                fixedBenefit = json.fields["fixed_benefit"].readJsonObject(),
                periodBenefit = json.fields["period_benefit"].readJsonObject(),
                fixedLimiterEnable = json.fields["fixed_limiter_enable"].readJsonObject(),
                periodLimiterEnable = json.fields["period_limiter_enable"].readJsonObject(),
                strategy = BenefitUserLimitationStrategy.fromJson(json.fields["strategy"]),
            )
        }
    }
}
