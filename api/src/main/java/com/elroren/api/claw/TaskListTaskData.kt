/*
 * Carries one page of a task listing and converts it to and from a Bam object. The page holds the
 * tasks, a cursor for the next request and a flag for whether more pages follow. The camelCase
 * properties map to snake_case keys such as next_cursor and has_more in both directions.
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

data class TaskListTaskData(
    /** Task list. */
    val tasks: List<TaskTask>? = null,
    /** Pagination cursor. */
    val nextCursor: String? = null,
    /** Whether there are more pages. */
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tasks" to bamValueOrNull(tasks),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskListTaskData? {
            // A null input gives null. Each list element is read as an object and decoded by
            // TaskTask.fromJson.
            if (json == null) return null
            return TaskListTaskData(
                tasks = readList(json.fields["tasks"]) { readObject(it) { TaskTask.fromJson(it) } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
