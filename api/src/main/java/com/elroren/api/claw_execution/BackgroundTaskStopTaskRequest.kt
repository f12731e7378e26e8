/*
 * Converts a background-task stop request to and from a BamValue object under the keys session_id,
 * task_id and reason. toJson and fromJson share these key strings, so renaming a key on one side
 * breaks the round trip.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 停止后台任务请求。
 */
data class BackgroundTaskStopTaskRequest(
    val sessionId: String? = null,
    val taskId: String? = null,
    val reason: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "task_id" to bamValueOrNull(taskId),
        "reason" to bamValueOrNull(reason)
    )

    companion object {
        // A null object gives null; otherwise each field comes from readString on its own key.
        fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskStopTaskRequest? {
            if (json == null) {
                return null
            }
            return BackgroundTaskStopTaskRequest(
                sessionId = readString(json.fields["session_id"]),
                taskId = readString(json.fields["task_id"]),
                reason = readString(json.fields["reason"])
            )
        }
    }

}
