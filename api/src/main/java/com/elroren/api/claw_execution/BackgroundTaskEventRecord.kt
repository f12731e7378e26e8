/*
 * Holds one event entry of a background task, tied to a turn by turn_id, and maps it to and from a
 * BamValue object under the keys id, turn_id and event.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 后台任务事件记录
 */
data class BackgroundTaskEventRecord(
    val id: String? = null,
    val turnId: String? = null,
    val event: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "turn_id" to bamValueOrNull(turnId),
            "event" to bamValueOrNull(event)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskEventRecord? {
            // A null object gives null; otherwise all three fields are read as strings from the
            // same keys toJson writes.
            if (json == null) return null
            return BackgroundTaskEventRecord(
                id = readString(json.fields["id"]),
                turnId = readString(json.fields["turn_id"]),
                event = readString(json.fields["event"])
            )
        }
    }
}
