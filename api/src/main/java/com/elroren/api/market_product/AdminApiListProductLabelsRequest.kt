/*
 * Maps a label-listing request to and from a BamValue object whose only key, "entity_type", holds
 * an optional entity type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminApiListProductLabelsRequest(
    val entityType: ProductCommonProductEntityType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "entity_type" to bamValueOrNull(entityType)
        )

    companion object {
        // Null input gives null; otherwise the raw field goes straight to the entity type's own
        // parser.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListProductLabelsRequest? {
            if (json == null) return null
            return AdminApiListProductLabelsRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"])
            )
        }
    }
}
