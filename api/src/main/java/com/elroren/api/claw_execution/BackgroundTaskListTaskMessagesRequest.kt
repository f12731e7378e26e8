/*
 * Asks for the event messages of one background task, with a page size and a cursor. It maps these
 * to and from a BAM object under task_id, limit and cursor.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * limit is a Double, so a page size of 50 is held as 50.0. No bounds are checked here, and any of
 * the three fields may be null.
 */
data class BackgroundTaskListTaskMessagesRequest(val taskId: String? = null, val limit: Double? = null, val cursor: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): BackgroundTaskListTaskMessagesRequest? {
            if (json == null) return null
            return BackgroundTaskListTaskMessagesRequest(taskId = readString(json.fields["task_id"]), limit = readDouble(json.fields["limit"]), cursor = readString(json.fields["cursor"]))
        }
    }

    override fun toJson(): ObjectValue = bamObject("task_id" to bamValueOrNull(this.taskId), "limit" to bamValueOrNull(this.limit), "cursor" to bamValueOrNull(this.cursor))
}
