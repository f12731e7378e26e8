/*
 * Carries the activity id whose invite records are requested, and converts it to and from a
 * BamValue object keyed activity_id.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ActivityGetInviteRecordsRequest(
    @get:JvmName("getActivityId")
    val activityId: String? = null,
): BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "activity_id" to bamInt64NumberOrNull(activityId),
    )

    companion object {
        // Returns null for a null object. Otherwise the id is read with readInt64, the counterpart
        // of the int64 writer in toJson.
        fun fromJson(json: ObjectValue?): ActivityGetInviteRecordsRequest? = json?.let {
            ActivityGetInviteRecordsRequest(
                activityId = readInt64(it.fields["activity_id"]),
            )
        }
    }
}
