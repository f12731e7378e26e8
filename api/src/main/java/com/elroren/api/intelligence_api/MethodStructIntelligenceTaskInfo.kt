/*
 * Holds an intelligence task's id, type and status, and converts them to and from a BamValue
 * object under the keys task_id, task_type and task_status. The type and status are decoded by
 * their enums' own fromJson lookups.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MethodStructIntelligenceTaskInfo(
    val taskId: String? = null,
    val taskType: MethodStructIntelligenceTaskType? = null,
    val taskStatus: MethodStructIntelligenceTaskStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "task_type" to bamValueOrNull(taskType),
        "task_status" to bamValueOrNull(taskStatus)
    )

    companion object {
        // A null object gives null, not an empty instance. Each key is decoded on its own, so an
        // unmatched type or status code becomes null without affecting the other fields.
        fun fromJson(json: BamValue.ObjectValue?): MethodStructIntelligenceTaskInfo? = json?.let {
            MethodStructIntelligenceTaskInfo(
                taskId = readString(it.fields["task_id"]),
                taskType = MethodStructIntelligenceTaskType.fromJson(it.fields["task_type"]),
                taskStatus = MethodStructIntelligenceTaskStatus.fromJson(it.fields["task_status"]),
            )
        }
    }
}
