/*
 * Requests the output of one background task, named by a session id and a task id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class BackgroundTaskGetTaskOutputRequest(
    public val sessionId: String? = null,
    public val taskId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // sessionId is held as a String but written with the int64 number helper, while taskId is
        // written as a plain value; readInt64 in fromJson is the read-side counterpart, so change
        // both together.
        return bamObject(
            "session_id" to bamInt64NumberOrNull(sessionId),
            "task_id" to bamValueOrNull(taskId),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskGetTaskOutputRequest? {
            if (json == null) return null
            return BackgroundTaskGetTaskOutputRequest(
                sessionId = readInt64(json.fields["session_id"]),
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
