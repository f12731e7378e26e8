/*
 * Carries a user level and a resource point for a personal plan redeem code, converting them to
 * and from a BamValue object with the same keys and conversions as the team plan data. It is a
 * separate type, so a change to one class does not affect the other.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ApiRedeemCodePersonalPlanData(
    val userLevel: CommonUserLevel? = null,
    val resourcePoint: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_level" to bamValueOrNull(userLevel),
        "resource_point" to bamInt64NumberOrNull(resourcePoint),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiRedeemCodePersonalPlanData? {
            // A null object gives null, not an empty instance.
            if (json == null) return null
            return ApiRedeemCodePersonalPlanData(
                userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
                resourcePoint = readInt64(json.fields["resource_point"]),
            )
        }
    }
}
