/*
 * Carries the event and task identifiers for an update-event-task request. They are written under
 * the snake_case keys "event_id" and "task_id", while the Kotlin properties use camelCase.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeUserCozeUpdateEventTaskRequest(
    val eventId: String? = null,
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "task_id" to taskId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeUpdateEventTaskRequest? {
            // Both fields stay optional: a null object gives null, and each absent key is left to
            // readString.
            val value = json ?: return null
            return CozeUserCozeUpdateEventTaskRequest(
                eventId = readString(value.fields["event_id"]),
                taskId = readString(value.fields["task_id"]),
            )
        }
    }
}
