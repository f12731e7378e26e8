/*
 * Carries one page of task events, with a next_cursor string and a has_more flag, and converts it
 * to and from a Bam object. The snake_case keys written by toJson are the same ones fromJson
 * reads. Renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** Task event list data. */
data class TaskListTaskEventData(
    /** Event list. */
    val events: List<TaskTaskEvent>? = null,
    /** Pagination cursor. */
    val nextCursor: String? = null,
    /** Whether there are more events. */
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "events" to bamValueOrNull(events),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskListTaskEventData? {
            // A null input gives null. Each element of events is passed through readObject and
            // decoded by TaskTaskEvent.fromJson.
            if (json == null) return null
            return TaskListTaskEventData(
                events = readList(json.fields["events"]) { readObject(it) { TaskTaskEvent.fromJson(it) } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
