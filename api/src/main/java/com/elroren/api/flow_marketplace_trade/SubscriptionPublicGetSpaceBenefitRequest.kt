/*
 * Maps a space-benefit request between its Kotlin fields and a BamValue object, with toJson
 * writing and fromJson reading the same two keys, "SpaceID" and "benefit_types".
 */
package com.elroren.api.flow_marketplace_trade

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
     * The space ID string is passed to the int64 number helper rather than the generic one, while
     * the benefit list goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        Pair("SpaceID", bamInt64NumberOrNull(spaceID)),
        Pair("benefit_types", bamValueOrNull(benefitTypes))
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSpaceBenefitRequest? {
            // A null input object yields a null request rather than one with empty fields.
            if (json == null) return null
            return SubscriptionPublicGetSpaceBenefitRequest(spaceID = readInt64(json.fields["SpaceID"]), benefitTypes = readList(json.fields["benefit_types"]) { CommonBenefitType.fromJson(it) })
        }
    }
}
