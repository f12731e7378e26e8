/*
 * Carries an activity id as a request body and converts it to and from a BamValue object under the
 * key activity_id. Both toJson and fromJson use the int64 helpers for that key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ActivityGetInviteCodeRequest(
    @get:JvmName("getActivityId")
    val activityId: String? = null,
): BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "activity_id" to bamInt64NumberOrNull(activityId),
    )

    companion object {
        // A null input gives null rather than an empty request, because of the safe call.
        fun fromJson(json: ObjectValue?): ActivityGetInviteCodeRequest? = json?.let {
            ActivityGetInviteCodeRequest(
                activityId = readInt64(it.fields["activity_id"]),
            )
        }
    }
}
