/*
 * Identifies one entity by id, resource type and name, and converts it to and from BamValue
 * objects under snake_case keys.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublishPackFailedDetail(
    val entityId: String? = null,
    val entityType: CommonStructResourceType? = null,
    val entityName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_id" to bamValueOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType),
        "entity_name" to bamValueOrNull(entityName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishPackFailedDetail? {
            if (json == null) return null
            return PublishPackFailedDetail(
                entityId = readString(json.fields["entity_id"]),
                entityType = CommonStructResourceType.fromJson(json.fields["entity_type"]),
                entityName = readString(json.fields["entity_name"])
            )
        }
    }
}
