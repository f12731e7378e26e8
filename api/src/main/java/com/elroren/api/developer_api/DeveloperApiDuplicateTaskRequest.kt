/*
 * Carries the source task ID and the new name for a duplicate-task request, and converts them to
 * and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDuplicateTaskRequest(
    /** 待复制的任务ID */
    val taskId: String? = null,
    /** 复制后的任务名称 */
    val taskName: String? = null,
) : BamJsonSerializable {
    /**
     * Property names become snake_case keys, so fromJson must read the same task_id and task_name
     * keys for a round trip to line up.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "task_name" to bamValueOrNull(taskName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateTaskRequest? = json?.let {
            DeveloperApiDuplicateTaskRequest()
                .copy(taskId = readString(json.fields["task_id"]),
                    taskName = readString(json.fields["task_name"]))
        }
    }
}
