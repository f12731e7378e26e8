/*
 * Pairs a product entity type with its category list, as the payload of the category list
 * response. toJson and fromJson use the keys entity_type and categories. Each category is
 * converted by AdminApiProductCategory.fromJson, and the entity type by the enum type's own
 * fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * @property entityType 类型
 * @property categories 分类列表
 */
data class AdminApiGetProductCategoryListData(
    val entityType: ProductCommonProductEntityType? = null,
    val categories: List<AdminApiProductCategory>? = null
) : BamJsonSerializable {
    /**
     * Only two keys are emitted, so any other field sent by the server is lost on
     * re-serialization.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to entityType.bamValueOrNull(),
        "categories" to categories.bamValueOrNull()
    )

    public companion object {
        // The entity_type entry, which may be null, goes directly to the enum's fromJson with no
        // readObject wrapper, unlike the nested category objects.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductCategoryListData? = json?.fields?.let {
            fields ->
            AdminApiGetProductCategoryListData(
                entityType = ProductCommonProductEntityType.fromJson(fields["entity_type"]),
                categories = fields["categories"].readList { it.readObject { AdminApiProductCategory.fromJson(it) } }
            )
        }
    }
}
