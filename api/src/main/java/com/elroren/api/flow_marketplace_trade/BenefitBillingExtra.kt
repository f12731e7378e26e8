/*
 * Carries two text fields, billing case and notify content, to and from a BAM object. toJson and
 * fromJson both use the keys billing_case and notify_content.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BenefitBillingExtra(
    val billingCase: String? = null,
    val notifyContent: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "billing_case" to billingCase.bamValueOrNull(),
            "notify_content" to notifyContent.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitBillingExtra? {
            // A null object gives a null result; otherwise readString reads each field from its
            // key.
            if (json == null) return null
            return BenefitBillingExtra(
                billingCase = readString(json.fields["billing_case"]),
                notifyContent = readString(json.fields["notify_content"]),
            )
        }
    }
}
