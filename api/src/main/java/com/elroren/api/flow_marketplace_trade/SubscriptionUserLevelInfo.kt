/*
 * Describes one user level entry, whether it is available, and its current and next renewal terms,
 * mapped to and from a BamValue object. toJson and the companion fromJson use the same snake_case
 * keys, so the two must change together.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class SubscriptionUserLevelInfo(
    val userLevel: CommonUserLevel? = null,
    val isAvailable: Boolean? = null,
    val renewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
    val nextUserLevel: CommonUserLevel? = null,
    val nextRenewalInfo: SubscriptionSubscriptionRenewalInfo? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "user_level" to bamValueOrNull(userLevel),
        "is_available" to bamValueOrNull(isAvailable),
        "renewal_info" to bamValueOrNull(renewalInfo),
        "next_user_level" to bamValueOrNull(nextUserLevel),
        "next_renewal_info" to bamValueOrNull(nextRenewalInfo),
    )

    companion object {
        // A null object yields null; current and next renewal info are each read through
        // readObject and SubscriptionSubscriptionRenewalInfo.fromJson, and both levels go directly
        // to CommonUserLevel.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionUserLevelInfo? = json?.let {
            SubscriptionUserLevelInfo(
                userLevel = CommonUserLevel.fromJson(it.fields["user_level"]),
                isAvailable = readBoolean(it.fields["is_available"]),
                renewalInfo = readObject(it.fields["renewal_info"]) { SubscriptionSubscriptionRenewalInfo.fromJson(it) },
                nextUserLevel = CommonUserLevel.fromJson(it.fields["next_user_level"]),
                nextRenewalInfo = readObject(it.fields["next_renewal_info"]) { SubscriptionSubscriptionRenewalInfo.fromJson(it) },
            )
        }
    }
}
