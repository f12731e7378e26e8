/*
 * Converts a subscription's auto-renewal periods between this data class and a BamValue object.
 * toJson writes each of the five properties under a snake_case key, and fromJson reads the same
 * keys back. The three period objects go through ProductSubscriptionPeriod.fromJson, and the two
 * counts go through readDouble. Neither method keeps state, so the two can be called in any order.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

/**
 * Represents subscription auto-renewal period definition.
 *
 * @property billingPeriod Billing period
 * @property billingPeriodCount Number of billing periods
 * @property trialPeriod Trial period
 * @property trialPeriodCount Number of trial periods
 * @property gradePeriod Grade period
 */
data class ProductSubscriptionAutoRenewSKU(
    val billingPeriod: ProductSubscriptionPeriod? = null,
    val billingPeriodCount: Double? = null,
    val trialPeriod: ProductSubscriptionPeriod? = null,
    val trialPeriodCount: Double? = null,
    val gradePeriod: ProductSubscriptionPeriod? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the ones fromJson reads, or a value written by toJson will not be
     * found when it is parsed back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "billing_period" to bamValueOrNull(billingPeriod),
        "billing_period_count" to bamValueOrNull(billingPeriodCount),
        "trial_period" to bamValueOrNull(trialPeriod),
        "trial_period_count" to bamValueOrNull(trialPeriodCount),
        "grade_period" to bamValueOrNull(gradePeriod),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSubscriptionAutoRenewSKU? {
            // A missing object gives null rather than an instance with every field unset, so
            // callers can tell an absent auto-renew block from an empty one.
            if (json == null) {
                return null
            }
            return ProductSubscriptionAutoRenewSKU(
                billingPeriod = readObject(json.fields["billing_period"]) {
                    // The billing, trial and grade periods all use the same period parser; only
                    // the key differs.
                    ProductSubscriptionPeriod.fromJson(it)
                },
                billingPeriodCount = readDouble(json.fields["billing_period_count"]),
                trialPeriod = readObject(json.fields["trial_period"]) {
                    ProductSubscriptionPeriod.fromJson(it)
                },
                trialPeriodCount = readDouble(json.fields["trial_period_count"]),
                gradePeriod = readObject(json.fields["grade_period"]) {
                    ProductSubscriptionPeriod.fromJson(it)
                },
            )
        }
    }
}
