/*
 * Models the data payload of a task-info reply as a single optional nested task object, converted
 * to and from a BamValue object tree under the key task_info.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class TaskGetTaskInfoData(
    val taskInfo: TaskCozeSpaceTask? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_info" to bamValueOrNull(taskInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskInfoData? {
            val root = json ?: return null
            return TaskGetTaskInfoData(
                taskInfo = run {
                    // A map lookup gives null when task_info is absent, and the value is passed to
                    // readObject with TaskCozeSpaceTask.fromJson as its parser.
                    val value = root.fields["task_info"]
                    readObject(value) { TaskCozeSpaceTask.fromJson(it) }
                },
            )
        }
    }
}
