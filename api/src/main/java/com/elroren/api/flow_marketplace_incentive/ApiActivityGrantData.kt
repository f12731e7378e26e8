/*
 * Carries an activity grant result as two lists, points and grant infos, and converts them to and
 * from a BamValue object under snake_case keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 领取结果列表
 */
data class ApiActivityGrantData(
    val activityPoints: List<ApiActivityPoint>? = null,
    val activityGrantInfos: List<ApiActivityGrantInfo>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "activity_points" to activityPoints.bamValueOrNull(),
        "activity_grant_infos" to activityGrantInfos.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiActivityGrantData? = json?.let {
            // Each list entry is unwrapped with readObject and passed to ApiActivityPoint.fromJson
            // or ApiActivityGrantInfo.fromJson. toJson, by contrast, hands each whole list to
            // bamValueOrNull.
            ApiActivityGrantData(
                activityPoints = it.fields["activity_points"].readList { value -> value.readObject { inner -> ApiActivityPoint.fromJson(inner) } },
                activityGrantInfos = it.fields["activity_grant_infos"].readList { value -> value.readObject { inner -> ApiActivityGrantInfo.fromJson(inner) } }
            )
        }
    }
}
