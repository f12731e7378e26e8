/*
 * Holds the list of resource billing details and maps it to and from a BAM object under the single
 * key resource_billing_details.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BenefitGetResourceBillingData(
    val resourceBillingDetails: List<BenefitResourceBillingDetail>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "resource_billing_details" to resourceBillingDetails.bamValueOrNull()
    )

    companion object {
        // Returns null for null input; otherwise each list element is unwrapped with readObject
        // and passed to BenefitResourceBillingDetail.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BenefitGetResourceBillingData? {
            val value = json ?: return null
            return BenefitGetResourceBillingData(
                resourceBillingDetails = readList(value.fields["resource_billing_details"]) { readObject(it) { item -> BenefitResourceBillingDetail.fromJson(item) } }
            )
        }
    }
}
