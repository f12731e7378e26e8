/*
 * Describes a benefit-type lookup as two optional lists, benefit types and resource ids, and maps
 * it to and from a BamValue object. On read, readList applies a builder to each element:
 * CommonBenefitType.fromJson for the types and readString for the ids.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class SubscriptionPublicGetBenefitTypeInfoRequest(
    val benefitTypes: List<CommonBenefitType>? = null,
    val resourceIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * Convert [SubscriptionPublicGetBenefitTypeInfoRequest] to a JSON object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_types" to bamValueOrNull(benefitTypes),
        "resource_ids" to bamValueOrNull(resourceIds)
    )

    companion object {
        /**
         * Build [SubscriptionPublicGetBenefitTypeInfoRequest] from a JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetBenefitTypeInfoRequest? {
            // A null object yields a null request, not a request whose two lists are null.
            if (json == null) return null
            return SubscriptionPublicGetBenefitTypeInfoRequest(
                benefitTypes = readList(json.fields["benefit_types"], { CommonBenefitType.fromJson(it) }),
                resourceIds = readList(json.fields["resource_ids"], { readString(it) })
            )
        }
    }
}
