/*
 * Describes the auto-renew terms of a subscription SKU: a billing period, a trial period and a
 * grade period, each a ProductSubscriptionPeriod, plus counts for billing and trial. toJson and
 * fromJson use the same snake_case keys. Each period is converted through
 * ProductSubscriptionPeriod's own methods.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class ProductSubscriptionAutoRenewSKU(
    val billingPeriod: ProductSubscriptionPeriod? = null,
    val billingPeriodCount: Double? = null,
    val trialPeriod: ProductSubscriptionPeriod? = null,
    val trialPeriodCount: Double? = null,
    val gradePeriod: ProductSubscriptionPeriod? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "billing_period" to bamValueOrNull(billingPeriod),
            "billing_period_count" to bamValueOrNull(billingPeriodCount),
            "trial_period" to bamValueOrNull(trialPeriod),
            "trial_period_count" to bamValueOrNull(trialPeriodCount),
            "grade_period" to bamValueOrNull(gradePeriod),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSubscriptionAutoRenewSKU? {
            // Null input gives a null result, so a missing auto-renew block reads as null.
            if (json == null) {
                return null
            }
            return ProductSubscriptionAutoRenewSKU(
                billingPeriod = readObject(json.fields["billing_period"]) { value -> ProductSubscriptionPeriod.fromJson(value) },
                billingPeriodCount = readDouble(json.fields["billing_period_count"]),
                trialPeriod = readObject(json.fields["trial_period"]) { value -> ProductSubscriptionPeriod.fromJson(value) },
                trialPeriodCount = readDouble(json.fields["trial_period_count"]),
                gradePeriod = readObject(json.fields["grade_period"]) { value -> ProductSubscriptionPeriod.fromJson(value) },
            )
        }
    }
}
