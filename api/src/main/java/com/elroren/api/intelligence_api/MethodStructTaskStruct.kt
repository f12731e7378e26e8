/*
 * Pairs an entity id with a task type and maps both to and from a BamValue object, with the type
 * going through the enum's wire-value lookup.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * MethodStruct_TaskStruct
 *
 */
data class MethodStructTaskStruct(
    val entityId: String? = null,
    val taskType: MethodStructTaskType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_id" to bamValueOrNull(entityId),
        "task_type" to bamValueOrNull(taskType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructTaskStruct? {
            if (json == null) return null
            // Arguments are positional in constructor order. A task_type whose wire text matches
            // no constant reads as null rather than failing.
            return MethodStructTaskStruct(
                readString(json.fields["entity_id"]),
                MethodStructTaskType.fromJson(json.fields["task_type"]),
            )
        }
    }
}
