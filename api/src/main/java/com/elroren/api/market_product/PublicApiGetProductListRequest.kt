/*
 * Describes the filter, paging and context parameters of a product list query and converts them to
 * and from a BamValue object. toJson maps each Kotlin property to a snake_case key, with one
 * header-style key as the exception. fromJson reads the same keys back into the constructor, so
 * the two methods must be edited together for a value to round-trip. Identifier-like strings
 * travel as 64-bit numbers through the Int64 helpers. Enum-typed fields delegate to each enum's
 * own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller sets only the filters it needs.
 * Numeric identifiers are held as String, and pageNum and pageSize are Double rather than an
 * integer type.
 */
data class PublicApiGetProductListRequest(
    val entityType: ProductCommonProductEntityType? = null,
    val categoryId: String? = null,
    val sortType: ProductCommonSortType? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
    val keyword: String? = null,
    val publishMode: ProductCommonProductPublishMode? = null,
    val publishPlatformIds: List<String>? = null,
    val source: ProductCommonProductListSource? = null,
    val currentEntityType: ProductCommonProductEntityType? = null,
    val currentEntityId: String? = null,
    val currentEntityVersion: String? = null,
    val topicId: String? = null,
    val previewTopicId: String? = null,
    val isOfficial: Boolean? = null,
    val needExtra: Boolean? = null,
    val entityTypes: List<ProductCommonProductEntityType>? = null,
    val isFree: Boolean? = null,
    val pluginType: ProductCommonPluginType? = null,
    val enterpriseId: String? = null,
    val businessType: ProductCommonBusinessType? = null,
    val paidType: ProductCommonProductPaidType? = null,
    val needCommunityPaidPlugin: Boolean? = null,
    val needGrayPlugin: Boolean? = null,
    val productIds: List<String>? = null,
    val industryCategoryId: String? = null,
    val productLabelId: String? = null,
    val skillSubType: ProductCommonSkillSubType? = null,
    val currentAgentId: String? = null,
    val ttAgwClientIp: String? = null,
) : BamJsonSerializable {
    /**
     * Each key's writer pairs with how fromJson reads it. Fields read with readInt64 are written
     * with bamInt64NumberOrNull, or with bamInt64ListOrNull for lists. previewTopicId and
     * enterpriseId are also strings, but they go through bamValueOrNull and are read back with
     * readString. Adding a property means adding its key here and in fromJson with identical
     * spelling, including the hyphenated Tt-Agw-Client-Ip key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to bamValueOrNull(entityType),
        "category_id" to bamInt64NumberOrNull(categoryId),
        "sort_type" to bamValueOrNull(sortType),
        "page_num" to bamValueOrNull(pageNum),
        "page_size" to bamValueOrNull(pageSize),
        "keyword" to bamValueOrNull(keyword),
        "publish_mode" to bamValueOrNull(publishMode),
        "publish_platform_ids" to bamInt64ListOrNull(publishPlatformIds),
        "source" to bamValueOrNull(source),
        "current_entity_type" to bamValueOrNull(currentEntityType),
        "current_entity_id" to bamInt64NumberOrNull(currentEntityId),
        "current_entity_version" to bamInt64NumberOrNull(currentEntityVersion),
        "topic_id" to bamInt64NumberOrNull(topicId),
        "preview_topic_id" to bamValueOrNull(previewTopicId),
        "is_official" to bamValueOrNull(isOfficial),
        "need_extra" to bamValueOrNull(needExtra),
        "entity_types" to bamValueOrNull(entityTypes),
        "is_free" to bamValueOrNull(isFree),
        "plugin_type" to bamValueOrNull(pluginType),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "business_type" to bamValueOrNull(businessType),
        "paid_type" to bamValueOrNull(paidType),
        "need_community_paid_plugin" to bamValueOrNull(needCommunityPaidPlugin),
        "need_gray_plugin" to bamValueOrNull(needGrayPlugin),
        "product_ids" to bamInt64ListOrNull(productIds),
        "industry_category_id" to bamInt64NumberOrNull(industryCategoryId),
        "product_label_id" to bamInt64NumberOrNull(productLabelId),
        "skill_sub_type" to bamValueOrNull(skillSubType),
        "current_agent_id" to bamInt64NumberOrNull(currentAgentId),
        "Tt-Agw-Client-Ip" to bamValueOrNull(ttAgwClientIp),
    )

    companion object {
        // A null json gives null through the safe call; otherwise a request is always built, each
        // field taken from its own key in fields.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductListRequest? = json?.let {
            // Arguments are positional, so their order must match the constructor's declaration
            // order exactly. Many neighbours share a type, such as String, Boolean or Double, so a
            // swapped pair would still compile and quietly put values into the wrong fields. List
            // fields use readList with a per-element reader; for example, entity_types decodes
            // each element with ProductCommonProductEntityType.fromJson, and product_ids decodes
            // each with readInt64.
            PublicApiGetProductListRequest(
                ProductCommonProductEntityType.fromJson(it.fields["entity_type"]),
                readInt64(it.fields["category_id"]),
                ProductCommonSortType.fromJson(it.fields["sort_type"]),
                readDouble(it.fields["page_num"]),
                readDouble(it.fields["page_size"]),
                readString(it.fields["keyword"]),
                ProductCommonProductPublishMode.fromJson(it.fields["publish_mode"]),
                readList(it.fields["publish_platform_ids"]) { value -> readInt64(value) },
                ProductCommonProductListSource.fromJson(it.fields["source"]),
                ProductCommonProductEntityType.fromJson(it.fields["current_entity_type"]),
                readInt64(it.fields["current_entity_id"]),
                readInt64(it.fields["current_entity_version"]),
                readInt64(it.fields["topic_id"]),
                readString(it.fields["preview_topic_id"]),
                readBoolean(it.fields["is_official"]),
                readBoolean(it.fields["need_extra"]),
                readList(it.fields["entity_types"]) { value -> ProductCommonProductEntityType.fromJson(value) },
                readBoolean(it.fields["is_free"]),
                ProductCommonPluginType.fromJson(it.fields["plugin_type"]),
                readString(it.fields["enterprise_id"]),
                ProductCommonBusinessType.fromJson(it.fields["business_type"]),
                ProductCommonProductPaidType.fromJson(it.fields["paid_type"]),
                readBoolean(it.fields["need_community_paid_plugin"]),
                readBoolean(it.fields["need_gray_plugin"]),
                readList(it.fields["product_ids"]) { value -> readInt64(value) },
                readInt64(it.fields["industry_category_id"]),
                readInt64(it.fields["product_label_id"]),
                ProductCommonSkillSubType.fromJson(it.fields["skill_sub_type"]),
                readInt64(it.fields["current_agent_id"]),
                readString(it.fields["Tt-Agw-Client-Ip"]),
            )
        }
    }
}
