/*
 * Holds the session and task identifiers of a request for a background task's output, and maps
 * them to and from a BAM object under the keys session_id and task_id.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BackgroundTaskGetTaskOutputRequest(val sessionId: String? = null, val taskId: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): BackgroundTaskGetTaskOutputRequest? {
            if (json == null) return null
            // session_id goes through the int64 reader and writer rather than the string ones,
            // even though the property is a String.
            return BackgroundTaskGetTaskOutputRequest(sessionId = readInt64(json.fields["session_id"]), taskId = readString(json.fields["task_id"]))
        }
    }

    override fun toJson(): ObjectValue = bamObject("session_id" to bamInt64NumberOrNull(this.sessionId), "task_id" to bamValueOrNull(this.taskId))
}
