/*
 * Converts a workflow product entity to and from a BamValue object with snake_case keys. toJson
 * writes every property under a fixed key, and the companion fromJson reads the same keys back.
 * Nested category, node and entity-type values are built by those types' own fromJson. productId,
 * entityId and entityVersion are Kotlin strings but are written and read through int64 helpers,
 * while latestPublishCommitId goes through the plain string helpers.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields.
 */
data class PublicApiWorkflowEntity(
    public val productId: String? = null,
    public val name: String? = null,
    public val entityId: String? = null,
    public val entityType: ProductCommonProductEntityType? = null,
    public val entityVersion: String? = null,
    public val iconUrl: String? = null,
    public val entityName: String? = null,
    public val readme: String? = null,
    public val category: PublicApiProductCategory? = null,
    public val recommendedCategory: PublicApiProductCategory? = null,
    public val nodes: List<PublicApiWorkflowNodeInfo>? = null,
    public val desc: String? = null,
    public val caseInputIconUrl: String? = null,
    public val caseOutputIconUrl: String? = null,
    public val latestPublishCommitId: String? = null,
) : BamJsonSerializable {
    /**
     * Each key must match the one read in fromJson for a value to round-trip. The three id-like
     * fields use bamInt64NumberOrNull instead of bamValueOrNull, pairing with readInt64 on the
     * decoding side.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to bamInt64NumberOrNull(productId),
        "name" to bamValueOrNull(name),
        "entity_id" to bamInt64NumberOrNull(entityId),
        "entity_type" to bamValueOrNull(entityType),
        "entity_version" to bamInt64NumberOrNull(entityVersion),
        "icon_url" to bamValueOrNull(iconUrl),
        "entity_name" to bamValueOrNull(entityName),
        "readme" to bamValueOrNull(readme),
        "category" to bamValueOrNull(category),
        "recommended_category" to bamValueOrNull(recommendedCategory),
        "nodes" to bamValueOrNull(nodes),
        "desc" to bamValueOrNull(desc),
        "case_input_icon_url" to bamValueOrNull(caseInputIconUrl),
        "case_output_icon_url" to bamValueOrNull(caseOutputIconUrl),
        "latest_publish_commit_id" to bamValueOrNull(latestPublishCommitId),
    )

    public companion object {
        // A null object gives null. Otherwise each key is looked up in json.fields, and a missing
        // key reaches its reader as a null value.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiWorkflowEntity? {
            if (json == null) return null
        // category and recommendedCategory both decode through PublicApiProductCategory. nodes
        // decodes each list element as an object through PublicApiWorkflowNodeInfo.fromJson.
        // entityType gets the raw field value without readObject.
        return PublicApiWorkflowEntity(
                productId = readInt64(json.fields["product_id"]),
                name = readString(json.fields["name"]),
                entityId = readInt64(json.fields["entity_id"]),
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityVersion = readInt64(json.fields["entity_version"]),
                iconUrl = readString(json.fields["icon_url"]),
                entityName = readString(json.fields["entity_name"]),
                readme = readString(json.fields["readme"]),
                category = readObject(json.fields["category"]) { PublicApiProductCategory.fromJson(it) },
                recommendedCategory = readObject(json.fields["recommended_category"]) { PublicApiProductCategory.fromJson(it) },
                nodes = readList(json.fields["nodes"]) { item -> readObject(item) { PublicApiWorkflowNodeInfo.fromJson(it) } },
                desc = readString(json.fields["desc"]),
                caseInputIconUrl = readString(json.fields["case_input_icon_url"]),
                caseOutputIconUrl = readString(json.fields["case_output_icon_url"]),
                latestPublishCommitId = readString(json.fields["latest_publish_commit_id"]),
            )
        }
    }
}
