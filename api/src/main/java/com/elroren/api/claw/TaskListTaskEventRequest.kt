/*
 * Holds four optional request fields (session id, task id, cursor, size) and converts them to and
 * from a JSON object. toJson and fromJson must use the same snake_case keys, or a field written by
 * one is not read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class TaskListTaskEventRequest(
    public val sessionId: String? = null,
    public val taskId: String? = null,
    public val afterCursor: String? = null,
    public val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "task_id" to bamValueOrNull(taskId),
        "after_cursor" to bamValueOrNull(afterCursor),
        "size" to bamValueOrNull(size),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TaskListTaskEventRequest? = json?.let {
            TaskListTaskEventRequest(
                sessionId = readInt64(it.fields["session_id"]),
                taskId = readString(it.fields["task_id"]),
                afterCursor = readString(it.fields["after_cursor"]),
                size = readDouble(it.fields["size"]),
            )
        }
    }
}
