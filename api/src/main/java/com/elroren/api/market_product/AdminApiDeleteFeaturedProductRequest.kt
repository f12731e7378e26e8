/*
 * Builds and parses the request body for deleting a featured product, pairing an entity id with a
 * ProductCommonProductEntityType. toJson and fromJson use the same id and entity_type keys, so
 * each reads what the other writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * Request to delete a featured product.
 *
 * @param id Entity identifier string.
 * @param entityType Product entity type.
 */
data class AdminApiDeleteFeaturedProductRequest(
    val id: String? = null,
    val entityType: ProductCommonProductEntityType? = null
) : BamJsonSerializable {
    /**
     * The String id is written as a 64-bit integer number through bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamInt64NumberOrNull(id),
            "entity_type" to bamValueOrNull(entityType)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteFeaturedProductRequest? {
            if (json == null) return null
            // The raw entity_type value goes straight to ProductCommonProductEntityType.fromJson
            // rather than through readObject.
            return AdminApiDeleteFeaturedProductRequest(
                id = readInt64(json.fields["id"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"])
            )
        }
    }
}
