/*
 * Holds a record's root entity, made of an entity_type number and an entity_id string, and
 * converts it to and from a BAM JSON object; SessionResourceRecordContext parses its root_entity
 * key through this fromJson.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SessionResourceRecordRootEntity(
    val entityType: Double? = null,
    val entityId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionResourceRecordRootEntity? {
            // Null input yields null rather than an entity with both fields empty.
            if (json == null) {
                return null
            }
            return SessionResourceRecordRootEntity(
                entityType = readDouble(json.fields["entity_type"]),
                entityId = readString(json.fields["entity_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "entity_id" to bamValueOrNull(entityId),
    )
}
