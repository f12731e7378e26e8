/*
 * Asks for the filters of one entity type, serialised under the single key entity_type.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicApiGetProductFilterRequest(
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductFilterRequest? {
            if (json == null) return null
            return PublicApiGetProductFilterRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
    )
}
