/*
 * Wraps the single entity_task object in a task-action response and maps it to and from a BamValue
 * object. readObject passes it on to MethodStructEntityTaskData.fromJson for decoding.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class MethodStructProcessEntityTaskResponseData(
    val entityTask: MethodStructEntityTaskData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_task" to bamValueOrNull(entityTask),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructProcessEntityTaskResponseData? {
            // A null object gives null, not a wrapper whose entityTask is null.
            if (json == null) return null
            return MethodStructProcessEntityTaskResponseData(
                entityTask = readObject(json.fields["entity_task"]) { MethodStructEntityTaskData.fromJson(it) },
            )
        }
    }
}
