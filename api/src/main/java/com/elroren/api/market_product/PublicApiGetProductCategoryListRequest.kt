/*
 * Models the parameters of a product category list request: an entity type, a flag for empty
 * categories and a language string. toJson and fromJson use the same three keys, so an object
 * written by one can be read back by the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PublicApiGetProductCategoryListRequest(
    val entityType: ProductCommonProductEntityType? = null,
    val needEmptyCategory: Boolean? = null,
    val lang: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "need_empty_category" to bamValueOrNull(needEmptyCategory),
            "lang" to bamValueOrNull(lang),
        )

    companion object {
        // A null object gives a null request rather than one with all fields null, and otherwise
        // each key is read on its own.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductCategoryListRequest? {
            if (json == null) return null
            return PublicApiGetProductCategoryListRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                needEmptyCategory = readBoolean(json.fields["need_empty_category"]),
                lang = readString(json.fields["lang"]),
            )
        }
    }
}
