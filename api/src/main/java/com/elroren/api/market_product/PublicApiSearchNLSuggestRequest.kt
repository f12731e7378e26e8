/*
 * Holds the keyword and product entity type for a suggestion request and maps them to and from a
 * Bam JSON object. toJson writes the snake_case keys "keyword" and "entity_type", and fromJson
 * reads the same keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiSearchNLSuggestRequest(
    val keyword: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "keyword" to bamValueOrNull(this.keyword),
        "entity_type" to bamValueOrNull(this.entityType),
    )

    companion object {
        // A null object gives a null request instead of an empty one. Each field is decoded on its
        // own by its reader.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchNLSuggestRequest? = json?.let {
            PublicApiSearchNLSuggestRequest(
                readString(json.fields["keyword"]),
                ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
            )
        }
    }
}
