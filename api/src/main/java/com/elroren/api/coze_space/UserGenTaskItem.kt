/*
 * Describes one generated task, a query text and a task type, and converts it to and from a JSON
 * object under the keys task_query and task_type.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserGenTaskItem(
    /** 任务描述 */
    val taskQuery: String? = null,
    /** 任务类型 */
    val taskType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_query" to bamValueOrNull(taskQuery),
        "task_type" to bamValueOrNull(taskType),
    )

    companion object {
        // A null object gives null; otherwise both fields are read with readString from the same
        // keys that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): UserGenTaskItem? {
            if (json == null) {
                return null
            }
            return UserGenTaskItem(
                taskQuery = json.fields["task_query"].readString(),
                taskType = json.fields["task_type"].readString(),
            )
        }
    }
}
