/*
 * Holds the user level and resource point granted by a plan redeem code, and maps them to and from
 * a BamValue object under snake_case keys. The resource point is a 64-bit integer on the wire but
 * is kept as a String in Kotlin.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ApiRedeemCodeCozeTeamPlanData(
    val userLevel: CommonUserLevel? = null,
    val resourcePoint: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_level" to bamValueOrNull(userLevel),
        "resource_point" to bamInt64NumberOrNull(resourcePoint),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiRedeemCodeCozeTeamPlanData? {
            if (json == null) return null
            return ApiRedeemCodeCozeTeamPlanData(
                userLevel = CommonUserLevel.fromJson(json.fields["user_level"]),
                resourcePoint = readInt64(json.fields["resource_point"]),
            )
        }
    }
}
