/*
 * Holds the payload of a product category list reply, an entity type plus a list of categories,
 * and converts it to and from a BamValue object under the keys entity_type and categories. Each
 * list element goes through readObject and then PublicApiProductCategory.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetProductCategoryListData(
    val entityType: ProductCommonProductEntityType? = null,
    val categories: List<PublicApiProductCategory>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "entity_type" to bamValueOrNull(entityType),
            "categories" to bamValueOrNull(categories),
        )

    companion object {
        // A null object gives null rather than an instance with empty fields, and each key is read
        // independently of the other.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductCategoryListData? {
            if (json == null) return null
            return PublicApiGetProductCategoryListData(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                categories = readList(json.fields["categories"]) { readObject(it) { value -> PublicApiProductCategory.fromJson(value) } },
            )
        }
    }
}
