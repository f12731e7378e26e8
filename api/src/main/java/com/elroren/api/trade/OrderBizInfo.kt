/*
 * Carries the business details attached to an order: four nested records, a notify string and a
 * drive expansion record. toJson hands each value to bamValueOrNull under its snake_case key.
 * fromJson reads each key back, passing nested objects through readObject to the matching type's
 * own fromJson, so those nested types decide how their inner fields are decoded.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderBizInfo(
    val subscriptionInfo: OrderSubscriptionInfo? = null,
    val resourcePointInfo: OrderResourcePointInfo? = null,
    val skillInfo: OrderSkillInfo? = null,
    val teamSeatInfo: OrderTeamSeatInfo? = null,
    val notify: String? = null,
    val driveExpand: OrderDriveExpand? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "subscription_info" to subscriptionInfo.bamValueOrNull(),
            "resource_point_info" to resourcePointInfo.bamValueOrNull(),
            "skill_info" to skillInfo.bamValueOrNull(),
            "team_seat_info" to teamSeatInfo.bamValueOrNull(),
            "notify" to notify.bamValueOrNull(),
            "drive_expand" to driveExpand.bamValueOrNull(),
        )

    companion object {
        // Only the outer null check happens here; how an absent or non-object field is treated is
        // left to readObject and readString.
        fun fromJson(json: BamValue.ObjectValue?): OrderBizInfo? = json?.let {
            OrderBizInfo(
                subscriptionInfo = it.fields["subscription_info"].readObject { value -> OrderSubscriptionInfo.fromJson(value) },
                resourcePointInfo = it.fields["resource_point_info"].readObject { value -> OrderResourcePointInfo.fromJson(value) },
                skillInfo = it.fields["skill_info"].readObject { value -> OrderSkillInfo.fromJson(value) },
                teamSeatInfo = it.fields["team_seat_info"].readObject { value -> OrderTeamSeatInfo.fromJson(value) },
                notify = it.fields["notify"].readString(),
                driveExpand = it.fields["drive_expand"].readObject { value -> OrderDriveExpand.fromJson(value) },
            )
        }
    }
}
