/*
 * Maps a background-task-created event to and from a BAM object value, keeping its one identifier
 * under the snake_case key task_id.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventAgentBackgroundTaskCreatedEvent(
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventAgentBackgroundTaskCreatedEvent? {
            // A missing object yields null rather than an event whose fields are all null.
            if (json == null) return null
            return EventAgentBackgroundTaskCreatedEvent(
                readString(json.fields["task_id"])
            )
        }
    }
}
