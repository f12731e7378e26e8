/*
 * Wraps the single task id sent to delete a task, written under task_id by toJson and read back
 * from that key by fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskDeleteCozeSpaceTaskRequest(
    
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("task_id" to bamValueOrNull(this.taskId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskDeleteCozeSpaceTaskRequest? {
            // A null object yields a null request, not a request whose taskId is null.
            if (json == null) return null
            return TaskDeleteCozeSpaceTaskRequest(taskId = readString(json.fields["task_id"]))
        }
    }
}
