/*
 * Holds a session id, a task id and a reason for stopping a task, and maps them to and from a
 * BamValue.ObjectValue. toJson and fromJson share the same snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All three fields default to null, so callers can leave out the reason or any other field.
 */
data class BackgroundTaskStopTaskRequest(
    val sessionId: String? = null,
    val taskId: String? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_id" to bamValueOrNull(sessionId),
            "task_id" to bamValueOrNull(taskId),
            "reason" to bamValueOrNull(reason),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskStopTaskRequest? {
            if (json == null) {
                return null
            }
            return BackgroundTaskStopTaskRequest(
                sessionId = json.fields["session_id"].readString(),
                taskId = json.fields["task_id"].readString(),
                reason = json.fields["reason"].readString(),
            )
        }
    }
}
