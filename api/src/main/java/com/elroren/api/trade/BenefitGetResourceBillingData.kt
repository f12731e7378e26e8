/*
 * Wraps a list of resource billing details and converts it to and from a BamValue object under the
 * key resource_billing_details.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BenefitGetResourceBillingData(
    val resourceBillingDetails: List<BenefitResourceBillingDetail>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "resource_billing_details" to bamValueOrNull(resourceBillingDetails)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitGetResourceBillingData? {
            // Null input gives null. Otherwise each list element is unwrapped with readObject and
            // converted by BenefitResourceBillingDetail.fromJson.
            if (json == null) return null
            return BenefitGetResourceBillingData(
            resourceBillingDetails = json.fields["resource_billing_details"].readList { x -> x.readObject { BenefitResourceBillingDetail.fromJson(it) } }
            )
        }
    }
}
