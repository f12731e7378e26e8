/*
 * Describes a request for one product entity, identified by id, type and version, and maps it to
 * and from the BamValue tree under snake_case keys. The id and version are kept as strings, yet
 * they go through the int64 helpers in both directions: readInt64 on input and
 * bamInt64NumberOrNull on output.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicApiGetProductEntityInfoRequest(
    val entityId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val entityVersion: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductEntityInfoRequest? {
            if (json == null) return null
            return PublicApiGetProductEntityInfoRequest(
                entityId = readInt64(json.fields["entity_id"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityVersion = readInt64(json.fields["entity_version"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_id" to bamInt64NumberOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType),
        "entity_version" to bamInt64NumberOrNull(entityVersion),
    )
}
