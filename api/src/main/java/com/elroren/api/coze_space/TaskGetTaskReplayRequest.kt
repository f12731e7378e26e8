/*
 * Maps one task id to and from the wire object of a task-replay request.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request for the replays of one task; taskId is sent under task_id.
 */
data class TaskGetTaskReplayRequest(
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskReplayRequest? {
            // A null input object yields null rather than an empty request, so a caller can tell
            // an absent request from one with no task id.
            val root = json ?: return null
            return TaskGetTaskReplayRequest(taskId = readString(root.fields["task_id"]))
        }
    }
}
