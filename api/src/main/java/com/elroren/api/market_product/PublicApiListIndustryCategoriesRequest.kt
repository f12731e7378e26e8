/*
 * Requests the industry categories for one kind of product entity, writing the optional
 * ProductCommonProductEntityType under the entity_type key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class PublicApiListIndustryCategoriesRequest(
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "entity_type" to entityType.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListIndustryCategoriesRequest? {
            if (json == null) return null
            return PublicApiListIndustryCategoriesRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            )
        }
    }
}
