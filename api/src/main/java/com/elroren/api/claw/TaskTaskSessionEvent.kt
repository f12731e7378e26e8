/*
 * Describes a session-level event tied to a task, with a source event id, an event type and a
 * parent session id, and converts it to and from a BamValue object. All three fields are strings
 * stored under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class TaskTaskSessionEvent(
    /** Source event id. */
    val sourceEventId: String? = null,
    /** Session event type. */
    val event: String? = null,
    /** Parent session id. */
    val parentSessionId: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "source_event_id" to sourceEventId.bamValueOrNull(),
            "event" to event.bamValueOrNull(),
            "parent_session_id" to parentSessionId.bamValueOrNull(),
        )

    public companion object {
        // A null json gives null; otherwise it reads back the same three keys that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): TaskTaskSessionEvent? =
            json?.let {
                TaskTaskSessionEvent(
                    sourceEventId = readString(it.fields["source_event_id"]),
                    event = readString(it.fields["event"]),
                    parentSessionId = readString(it.fields["parent_session_id"]),
                )
            }
    }
}
