/*
 * Maps a product search request between a Kotlin data class and the BamValue object tree. toJson
 * writes each property under a snake_case key through the bamValueOrNull and bamInt64ListOrNull
 * helpers. The companion fromJson reads the same keys back, using the read helpers and each nested
 * type's own fromJson. A field added to or renamed in one method must be changed in the other, or
 * the round trip loses it.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so a caller sets only the filters it needs, for
 * example PublicApiSearchProductRequest(keyword = "chat", pageSize = 20.0) leaves the other
 * fifteen fields null.
 */
data class PublicApiSearchProductRequest(
    val keyword: String? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val sortType: ProductCommonSortType? = null,
    val publishMode: ProductCommonProductPublishMode? = null,
    val modelIds: List<String>? = null,
    val botModType: ProductCommonBotModType? = null,
    val components: List<ProductCommonComponent>? = null,
    val publishPlatformIds: List<String>? = null,
    val categoryIds: List<String>? = null,
    val isOfficial: Boolean? = null,
    val isRecommend: Boolean? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null,
    val pluginType: ProductCommonPluginType? = null,
    val productPaidType: ProductCommonProductPaidType? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    /**
     * Builds the object from all seventeen properties in declaration order, and what
     * bamValueOrNull emits for a null property is left to that helper. modelIds,
     * publishPlatformIds and categoryIds are String lists but go through bamInt64ListOrNull, so
     * their entries are written as 64-bit integers rather than as strings.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "keyword" to bamValueOrNull(keyword),
            "page_num" to bamValueOrNull(pageNum),
            "page_size" to bamValueOrNull(pageSize),
            "entity_type" to bamValueOrNull(entityType),
            "sort_type" to bamValueOrNull(sortType),
            "publish_mode" to bamValueOrNull(publishMode),
            "model_ids" to bamInt64ListOrNull(modelIds),
            "bot_mod_type" to bamValueOrNull(botModType),
            "components" to bamValueOrNull(components),
            "publish_platform_ids" to bamInt64ListOrNull(publishPlatformIds),
            "category_ids" to bamInt64ListOrNull(categoryIds),
            "is_official" to bamValueOrNull(isOfficial),
            "is_recommend" to bamValueOrNull(isRecommend),
            "entity_types" to bamValueOrNull(entityTypes),
            "plugin_type" to bamValueOrNull(pluginType),
            "product_paid_type" to bamValueOrNull(productPaidType),
            "enterprise_id" to bamValueOrNull(enterpriseId)
        )
    }

    companion object {
        /**
         * A null object gives a null request rather than an empty one. Each key is looked up in
         * json.fields, which yields null for an absent key, and that null is passed to the reader.
         * Enum-typed and component fields are decoded by their own fromJson, and list fields by
         * readList with a per-element reader. The three id lists use readInt64, whose results must
         * be Strings to fit the constructor.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchProductRequest? {
            if (json == null) return null
            return PublicApiSearchProductRequest(
                keyword = readString(json.fields["keyword"]),
                pageNum = readDouble(json.fields["page_num"]),
                pageSize = readDouble(json.fields["page_size"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                sortType = ProductCommonSortType.fromJson(json.fields["sort_type"]),
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
                modelIds = readList(json.fields["model_ids"]) { elem -> readInt64(elem) },
                botModType = ProductCommonBotModType.fromJson(json.fields["bot_mod_type"]),
                components = readList(json.fields["components"]) { elem -> ProductCommonComponent.fromJson(elem) },
                publishPlatformIds = readList(json.fields["publish_platform_ids"]) { elem -> readInt64(elem) },
                categoryIds = readList(json.fields["category_ids"]) { elem -> readInt64(elem) },
                isOfficial = readBoolean(json.fields["is_official"]),
                isRecommend = readBoolean(json.fields["is_recommend"]),
                entityTypes = readList(json.fields["entity_types"]) { elem -> ProductCommonProductEntityType.fromJson(elem) },
                pluginType = ProductCommonPluginType.fromJson(json.fields["plugin_type"]),
                productPaidType = ProductCommonProductPaidType.fromJson(json.fields["product_paid_type"]),
                enterpriseId = readString(json.fields["enterprise_id"])
            )
        }
    }
}
