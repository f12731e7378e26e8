/*
 * Converts a topic-list request, made of an entity type and a preview id, to and from a BamValue
 * object using the entity_type and preview_id keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiGetCurrentTopicListRequst(
    val entityType: ProductCommonProductEntityType? = null,
    val previewId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "preview_id" to bamValueOrNull(previewId)
        )
    }

    companion object {
        /**
         * Null input gives null, and unlike the featured-product request, the preview key here is
         * the snake_case preview_id.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCurrentTopicListRequst? = if (json == null) null else PublicApiGetCurrentTopicListRequst(
            entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            previewId = readString(json.fields["preview_id"])
        )
    }
}
