/*
 * Carries the filters for a benefit-type info lookup, a list of benefit types and a list of
 * resource ids. It converts them to and from a BamValue object.
 */
package com.elroren.api.trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_types" to bamValueOrNull(benefitTypes),
        "resource_ids" to bamValueOrNull(resourceIds)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetBenefitTypeInfoRequest? {
            if (json == null) {
                return null
            }
            // Each list is decoded element by element, benefit types through
            // CommonBenefitType.fromJson and ids through readString; a missing key hands null to
            // readList.
            return SubscriptionPublicGetBenefitTypeInfoRequest(readList(json.fields["benefit_types"], { CommonBenefitType.fromJson(it) }), readList(json.fields["resource_ids"], { readString(it) }))
        }
    }

}
