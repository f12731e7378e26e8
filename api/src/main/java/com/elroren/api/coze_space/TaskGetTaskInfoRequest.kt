/*
 * Carries the task id for a task-info request and maps it to and from a BamValue object under the
 * snake_case key task_id, with the field optional.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskGetTaskInfoRequest(
    val taskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskInfoRequest? {
            // A null input object short-circuits to a null request rather than to a request whose
            // taskId is null.
            val root = json ?: return null
            return TaskGetTaskInfoRequest(
                taskId = run {
                    val value = root.fields["task_id"]
                    readString(value)
                },
            )
        }
    }
}
