/*
 * Holds the payload of the draft project inner task list reply: a nullable list of task entries,
 * serialized under the task_list key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/** 返回数据信息 */
data class TaskDraftProjectInnerTaskListData(
    val taskList: List<TaskStructProjectInnerTaskInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_list" to taskList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskDraftProjectInnerTaskListData? {
            // A null object yields null, not an instance whose taskList is null.
            if (json == null) return null
            // Each task_list element is decoded by TaskStructProjectInnerTaskInfo.fromJson through
            // readObject.
            return TaskDraftProjectInnerTaskListData(
                taskList = json.fields["task_list"].readList { item -> item.readObject(TaskStructProjectInnerTaskInfo::fromJson) },
            )
        }
    }
}
