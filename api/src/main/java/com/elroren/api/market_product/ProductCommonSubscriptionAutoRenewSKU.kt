/*
 * Holds the period settings of an auto-renewing subscription SKU and converts them to and from a
 * BamValue object. fromJson reads five snake_case keys, handing nested periods to
 * ProductCommonSubscriptionPeriod.fromJson, and toJson writes the same five keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

/**
 * Every field is nullable and defaults to null, so a partly filled SKU still builds; the counts
 * are Double, matching readDouble.
 */
public data class ProductCommonSubscriptionAutoRenewSKU(
    public val billingPeriod: ProductCommonSubscriptionPeriod? =null,
    public val billingPeriodCount: Double? =null,
    public val trialPeriod: ProductCommonSubscriptionPeriod? =null,
    public val trialPeriodCount: Double? =null,
    public val gradePeriod: ProductCommonSubscriptionPeriod? =null,
) : BamJsonSerializable {
    public companion object {
        /**
         * Returns null only when json itself is null; otherwise each field comes from readObject
         * or readDouble on its key.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ProductCommonSubscriptionAutoRenewSKU? = json?.let {
            ProductCommonSubscriptionAutoRenewSKU(
                billingPeriod = readObject(json.fields["billing_period"]) { ProductCommonSubscriptionPeriod.fromJson(it) },
                billingPeriodCount = readDouble(json.fields["billing_period_count"]),
                trialPeriod = readObject(json.fields["trial_period"]) { ProductCommonSubscriptionPeriod.fromJson(it) },
                trialPeriodCount = readDouble(json.fields["trial_period_count"]),
                gradePeriod = readObject(json.fields["grade_period"]) { ProductCommonSubscriptionPeriod.fromJson(it) },
            )
        }
    }

    /**
     * Writes all five keys, passing each nullable field through bamValueOrNull, so these keys must
     * stay in step with the ones fromJson reads.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "billing_period" to bamValueOrNull(billingPeriod),
        "billing_period_count" to bamValueOrNull(billingPeriodCount),
        "trial_period" to bamValueOrNull(trialPeriod),
        "trial_period_count" to bamValueOrNull(trialPeriodCount),
        "grade_period" to bamValueOrNull(gradePeriod),
    )
}
