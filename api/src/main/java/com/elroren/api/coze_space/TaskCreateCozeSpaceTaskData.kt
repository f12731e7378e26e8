/*
 * Wraps the task object returned when a coze space task is created, and converts it to and from
 * JSON under the single key task.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 *
 *
 * TaskData is the data returned when the category is cozeSpace.
 */
public data class TaskCreateCozeSpaceTaskData(
    /**
     * 工作空间详情
     */
    val task: TaskCozeSpaceTask? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task" to bamValueOrNull(this.task),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TaskCreateCozeSpaceTaskData? {
            if (json == null) return null
            // readObject passes the nested value to TaskCozeSpaceTask.fromJson, so toJson and
            // fromJson both use the key task.
            return TaskCreateCozeSpaceTaskData(
                task = readObject(json.fields["task"]) { TaskCozeSpaceTask.fromJson(it) },
            )
        }
    }
}
