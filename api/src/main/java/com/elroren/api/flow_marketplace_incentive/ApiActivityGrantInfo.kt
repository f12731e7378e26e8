/*
 * Holds an activity type plus the granted_today and granted_this_time flags, and converts them to
 * and from a BamValue object under those snake_case keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 领取结果
 */
data class ApiActivityGrantInfo(
    val activityType: ApiActivityType? = null,
    val grantedToday: Boolean? = null,
    val grantedThisTime: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "activity_type" to activityType.bamValueOrNull(),
        "granted_today" to grantedToday.bamValueOrNull(),
        "granted_this_time" to grantedThisTime.bamValueOrNull()
    )

    companion object {
        // The activity type is decoded by ApiActivityType.fromJson, while both flags come from
        // readBoolean. A null object yields null instead of an instance.
        fun fromJson(json: BamValue.ObjectValue?): ApiActivityGrantInfo? = json?.let {
            ApiActivityGrantInfo(
                activityType = ApiActivityType.fromJson(it.fields["activity_type"]),
                grantedToday = it.fields["granted_today"].readBoolean(),
                grantedThisTime = it.fields["granted_this_time"].readBoolean()
            )
        }
    }
}
