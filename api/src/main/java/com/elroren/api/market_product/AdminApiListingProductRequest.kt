/*
 * Carries an admin request to list a product, built from one nullable property per wire field, and
 * converts it to and from the BAM JSON object model. toJson maps each property to a snake_case
 * key, and the companion's fromJson reads those same keys back. Nested configs, images and enums
 * delegate to their own fromJson, so a round trip depends on each key being spelled the same in
 * both methods. Four identifier properties are held as Strings but go through the int64 helpers on
 * both sides.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can name only the fields a request
 * needs. entityId, entityVersion, categoryId and auditDraftId are typed String even though they
 * use the int64 helpers in both directions.
 */
data class AdminApiListingProductRequest(
    val entityType: ProductCommonProductEntityType? = null,
    val entityId: String? = null,
    val entityVersion: String? = null,
    val categoryId: String? = null,
    val readme: String? = null,
    val otherCategoryNotes: String? = null,
    val publishMode: ProductCommonProductPublishMode? = null,
    val productName: String? = null,
    val covers: List<ProductCommonImageInfo>? = null,
    val isProfession: Boolean? = null,
    val priceConfig: AdminApiPriceConfig? = null,
    val workflowGuiConfig: AdminApiWorkflowGUIConfig? = null,
    val description: String? = null,
    val previewTypes: List<ProductCommonUIPreviewType>? = null,
    val localPluginConfig: AdminApiLocalPluginConfig? = null,
    val commercialSetting: ProductCommonCommercialSetting? = null,
    val onlyEditAttr: Boolean? = null,
    val auditDraftId: String? = null,
    val mcpListingConfig: AdminApiMCPListingConfig? = null,
    val productIntroduction: ProductCommonProductIntroduction? = null,
    val icon: ProductCommonImageInfo? = null,
    val extensionPluginListingConfig: AdminApiExtensionPluginListingConfig? = null
) : BamJsonSerializable {
    /**
     * Builds the object from fixed key-to-value pairs, each property going through a
     * null-accepting helper. The four id Strings use bamInt64NumberOrNull instead of
     * bamValueOrNull. For example, entityId "42" is sent under entity_id through the int64 helper
     * rather than as plain text. What a null property becomes in the output is left to these
     * helpers and bamObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "entity_type" to entityType.bamValueOrNull(),
        "entity_id" to entityId.bamInt64NumberOrNull(),
        "entity_version" to entityVersion.bamInt64NumberOrNull(),
        "category_id" to categoryId.bamInt64NumberOrNull(),
        "readme" to readme.bamValueOrNull(),
        "other_category_notes" to otherCategoryNotes.bamValueOrNull(),
        "publish_mode" to publishMode.bamValueOrNull(),
        "product_name" to productName.bamValueOrNull(),
        "covers" to covers.bamValueOrNull(),
        "is_profession" to isProfession.bamValueOrNull(),
        "price_config" to priceConfig.bamValueOrNull(),
        "workflow_gui_config" to workflowGuiConfig.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "preview_types" to previewTypes.bamValueOrNull(),
        "local_plugin_config" to localPluginConfig.bamValueOrNull(),
        "commercial_setting" to commercialSetting.bamValueOrNull(),
        "only_edit_attr" to onlyEditAttr.bamValueOrNull(),
        "audit_draft_id" to auditDraftId.bamInt64NumberOrNull(),
        "mcp_listing_config" to mcpListingConfig.bamValueOrNull(),
        "product_introduction" to productIntroduction.bamValueOrNull(),
        "icon" to icon.bamValueOrNull(),
        "extension_plugin_listing_config" to extensionPluginListingConfig.bamValueOrNull()
    )

    /**
     * Holds the decoder as a factory, so a request can be rebuilt from a parsed object without an
     * instance.
     */
    companion object {
        // Returns null only for a null argument; otherwise it always builds a request, leaving
        // each field to its own reader.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListingProductRequest? {
            // A null object yields a null request, which lets readObject callers elsewhere treat
            // an absent nested request the same way.
            json ?: return null
            // Each key must match the one toJson writes, or that field comes back null-typed from
            // its reader. covers wraps every list item in readObject before
            // ProductCommonImageInfo.fromJson, while previewTypes hands each raw item straight to
            // ProductCommonUIPreviewType.fromJson. The two enum fields likewise pass the raw field
            // value to their own fromJson.
            return AdminApiListingProductRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityId = readInt64(json.fields["entity_id"]),
                entityVersion = readInt64(json.fields["entity_version"]),
                categoryId = readInt64(json.fields["category_id"]),
                readme = readString(json.fields["readme"]),
                otherCategoryNotes = readString(json.fields["other_category_notes"]),
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
                productName = readString(json.fields["product_name"]),
                covers = readList(json.fields["covers"]) { item -> readObject(item) { inner -> ProductCommonImageInfo.fromJson(inner) } },
                isProfession = readBoolean(json.fields["is_profession"]),
                priceConfig = readObject(json.fields["price_config"]) { item -> AdminApiPriceConfig.fromJson(item) },
                workflowGuiConfig = readObject(json.fields["workflow_gui_config"]) { item -> AdminApiWorkflowGUIConfig.fromJson(item) },
                description = readString(json.fields["description"]),
                previewTypes = readList(json.fields["preview_types"]) { item -> ProductCommonUIPreviewType.fromJson(item) },
                localPluginConfig = readObject(json.fields["local_plugin_config"]) { item -> AdminApiLocalPluginConfig.fromJson(item) },
                commercialSetting = readObject(json.fields["commercial_setting"]) { item -> ProductCommonCommercialSetting.fromJson(item) },
                onlyEditAttr = readBoolean(json.fields["only_edit_attr"]),
                auditDraftId = readInt64(json.fields["audit_draft_id"]),
                mcpListingConfig = readObject(json.fields["mcp_listing_config"]) { item -> AdminApiMCPListingConfig.fromJson(item) },
                productIntroduction = readObject(json.fields["product_introduction"]) { item -> ProductCommonProductIntroduction.fromJson(item) },
                icon = readObject(json.fields["icon"]) { item -> ProductCommonImageInfo.fromJson(item) },
                extensionPluginListingConfig = readObject(json.fields["extension_plugin_listing_config"]) { item -> AdminApiExtensionPluginListingConfig.fromJson(item) }
            )
        }
    }
}
