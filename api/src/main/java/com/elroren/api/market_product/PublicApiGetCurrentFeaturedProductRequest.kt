/*
 * Converts a featured-product request to and from a BamValue object; toJson and fromJson share the
 * same three keys, so a round trip keeps each property.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PublicApiGetCurrentFeaturedProductRequest(
    val entityType: ProductCommonProductEntityType? = null,
    val previewID: String? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "PreviewID" to bamValueOrNull(previewID),
            "entity_types" to bamValueOrNull(entityTypes)
        )
    }

    companion object {
        /**
         * A null object gives null, and each list element goes through the same converter as the
         * single entity type.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCurrentFeaturedProductRequest? = if (json == null) null else PublicApiGetCurrentFeaturedProductRequest(
            entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            previewID = readString(json.fields["PreviewID"]),
            entityTypes = readList(json.fields["entity_types"]) { ProductCommonProductEntityType.fromJson(it) }
        )
    }
}
