/*
 * Carries the parameters of a relative-score sync request and maps them to and from a BamValue
 * object with snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * startTime and topicId are held as strings but go out through bamInt64NumberOrNull and come back
 * through readInt64, while startTimeStr stays plain text under its own key.
 */
data class SystemSyncRelativeScoreRequest(
    val startTime: String? = null,
    val topicId: String? = null,
    val forceUpdate: Boolean? = null,
    val startTimeStr: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_time" to bamInt64NumberOrNull(startTime),
        "topic_id" to bamInt64NumberOrNull(topicId),
        "force_update" to bamValueOrNull(forceUpdate),
        "start_time_str" to bamValueOrNull(startTimeStr),
    )

    companion object {
        // Each key read here must match the one toJson writes, or that value is lost on a round
        // trip.
        fun fromJson(json: BamValue.ObjectValue?): SystemSyncRelativeScoreRequest? {
            if (json == null) return null
            return SystemSyncRelativeScoreRequest(
                startTime = readInt64(json.fields["start_time"]),
                topicId = readInt64(json.fields["topic_id"]),
                forceUpdate = readBoolean(json.fields["force_update"]),
                startTimeStr = readString(json.fields["start_time_str"]),
            )
        }
    }
}
