/*
 * Describes the result of duplicating a draft entity: the id of the new copy and a task id, stored
 * under the same task_id key that the copy task info types use. Both properties round-trip under
 * snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiOpenDuplicateDraftEntityData(
    val copiedEntityId: String? = null,
    val taskId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "copied_entity_id" to bamValueOrNull(copiedEntityId),
        "task_id" to bamValueOrNull(taskId),
    )

    companion object {
        // Null input returns null. Any missing key passes null to readString for that property.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenDuplicateDraftEntityData? {
            if (json == null) return null
            return OpenApiOpenDuplicateDraftEntityData(
                copiedEntityId = readString(json.fields["copied_entity_id"]),
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
