/*
 * A single task entry inside the draft project task list, carrying only the task ID under the
 * task_id key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 任务信息 */
data class TaskStructProjectInnerTaskInfo(
    // 任务 ID
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskStructProjectInnerTaskInfo? {
            // A null object yields null rather than an entry whose taskId is null.
            if (json == null) return null
            return TaskStructProjectInnerTaskInfo(
                taskId = json.fields["task_id"].readString(),
            )
        }
    }
}
