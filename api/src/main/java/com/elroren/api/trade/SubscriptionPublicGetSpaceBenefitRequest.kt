/*
 * Requests the benefits of one space, optionally limited to the given benefit types, and converts
 * the request to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

data class SubscriptionPublicGetSpaceBenefitRequest(
    val spaceID: String? = null,
    val benefitTypes: List<CommonBenefitType>? = null
) : BamJsonSerializable {
    /**
     * The space id key is "SpaceID", unlike the snake_case keys elsewhere, so fromJson must read
     * that exact key; the String id goes out through the int64 helper and comes back through
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SpaceID" to bamInt64NumberOrNull(spaceID),
        "benefit_types" to bamValueOrNull(benefitTypes)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSpaceBenefitRequest? {
            if (json == null) {
                return null
            }
            return SubscriptionPublicGetSpaceBenefitRequest(readInt64(json.fields["SpaceID"]), readList(json.fields["benefit_types"], { CommonBenefitType.fromJson(it) }))
        }
    }

}
