/*
 * Holds the optional fields of a request to list a product and converts them to and from the
 * library's object value type. Each property defaults to null, so a caller sets only the fields it
 * needs. toJson maps each property to a snake_case key through a conversion helper, and the
 * companion's fromJson reads the same keys back through matching readers. Nested objects, lists
 * and enum-like types each go through their own fromJson, so this class only routes fields and
 * holds no other state. A key renamed in one method must be renamed in the other, or that field
 * comes back null after a round trip.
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
 * Request for listing a product.
 */
public data class PublicApiListingProductRequest(
    val entityType: ProductCommonProductEntityType? = null, // Product entity type
    val entityId: String? = null, // Product entity ID
    val entityVersion: String? = null, // Product entity version
    val categoryId: String? = null, // Category ID
    val readme: String? = null, // Product readme
    val otherCategoryNotes: String? = null, // Other category notes
    val publishMode: ProductCommonProductPublishMode? = null, // Product publish mode
    val productName: String? = null, // Product name
    val relatedEntity: List<PublicApiListingEntity>? = null, // Related entities of the product
    val workflowCaseConfig: PublicApiWorkflowCaseConfig? = null, // Workflow case configuration
    val uiPreviewTypes: List<ProductCommonUIPreviewType>? = null, // UI preview types
    val commercialSetting: ProductCommonCommercialSetting? = null, // Commercial setting for product
    val useScene: String? = null, // Usage scenario of the product
    val skus: List<PublicApiListingSKU>? = null, // Listing SKUs
    val skillRecommendCases: List<ProductCommonSkillRecommendCase>? = null, // Skill recommend cases
    val introduction: ProductCommonProductIntroduction? = null, // Product introduction
    val description: String? = null, // Product description
    val icon: ProductCommonImageInfo? = null, // Product icon
    val signListingAgreement: Boolean? = null, // Sign listing agreement
    val skillExtra: PublicApiListingSkillExtra? = null, // Skill extra configuration
    val extensionPluginListingConfig: PublicApiExtensionPluginListingConfig? = null, // Extension plugin listing configuration
    val mcpListingConfig: PublicApiMCPListingConfig? = null, // MCP listing configuration
    val skuGroup: PublicApiProductSKUGroup? = null, // SKU group
) : BamJsonSerializable {
    /**
     * Convert this object to JSON value.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Builds the object from 23 key and value pairs, one per property, in declaration order.
        // entityId, entityVersion and categoryId are String properties, but they go through
        // bamInt64NumberOrNull rather than bamValueOrNull, so they are written with the int64
        // helper. Every other property, whether a string, boolean, list, nested object or
        // enum-like type, goes through the same bamValueOrNull call. For example, productName =
        // "Demo" becomes the pair "product_name" to the result of "Demo".bamValueOrNull().
        return bamObject(
            "entity_type" to entityType.bamValueOrNull(),
            "entity_id" to entityId.bamInt64NumberOrNull(),
            "entity_version" to entityVersion.bamInt64NumberOrNull(),
            "category_id" to categoryId.bamInt64NumberOrNull(),
            "readme" to readme.bamValueOrNull(),
            "other_category_notes" to otherCategoryNotes.bamValueOrNull(),
            "publish_mode" to publishMode.bamValueOrNull(),
            "product_name" to productName.bamValueOrNull(),
            "related_entity" to relatedEntity.bamValueOrNull(),
            "workflow_case_config" to workflowCaseConfig.bamValueOrNull(),
            "ui_preview_types" to uiPreviewTypes.bamValueOrNull(),
            "commercial_setting" to commercialSetting.bamValueOrNull(),
            "use_scene" to useScene.bamValueOrNull(),
            "skus" to skus.bamValueOrNull(),
            "skill_recommend_cases" to skillRecommendCases.bamValueOrNull(),
            "introduction" to introduction.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "icon" to icon.bamValueOrNull(),
            "sign_listing_agreement" to signListingAgreement.bamValueOrNull(),
            "skill_extra" to skillExtra.bamValueOrNull(),
            "extension_plugin_listing_config" to extensionPluginListingConfig.bamValueOrNull(),
            "mcp_listing_config" to mcpListingConfig.bamValueOrNull(),
            "sku_group" to skuGroup.bamValueOrNull(),
        )
    }

    /**
     * Companion object for JSON deserialization.
     */
    public companion object {
        /**
         * Convert from JSON value.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiListingProductRequest? {
            // A null input gives a null result right away, so callers that pass an optional nested
            // object get null back rather than an empty request.
            if (json == null) return null
            // Each property is filled from json.fields by key. A key that is absent gives a null
            // lookup, which is passed on to the reader for that field. The three ID fields use
            // readInt64, the counterpart of the int64 helper in toJson. Enum-like fields such as
            // entity_type and publish_mode hand the raw field to their own fromJson. Single nested
            // objects are unwrapped with readObject. Lists of objects, such as related_entity and
            // skus, use readList with a readObject call for each element. ui_preview_types passes
            // each element straight to ProductCommonUIPreviewType.fromJson.
            return PublicApiListingProductRequest(
                entityType = ProductCommonProductEntityType.fromJson(json.fields["entity_type"]),
                entityId = json.fields["entity_id"].readInt64(),
                entityVersion = json.fields["entity_version"].readInt64(),
                categoryId = json.fields["category_id"].readInt64(),
                readme = json.fields["readme"].readString(),
                otherCategoryNotes = json.fields["other_category_notes"].readString(),
                publishMode = ProductCommonProductPublishMode.fromJson(json.fields["publish_mode"]),
                productName = json.fields["product_name"].readString(),
                relatedEntity = json.fields["related_entity"].readList { value1 -> value1.readObject { PublicApiListingEntity.fromJson(it) } },
                workflowCaseConfig = json.fields["workflow_case_config"].readObject { PublicApiWorkflowCaseConfig.fromJson(it) },
                uiPreviewTypes = json.fields["ui_preview_types"].readList { ProductCommonUIPreviewType.fromJson(it) },
                commercialSetting = json.fields["commercial_setting"].readObject { ProductCommonCommercialSetting.fromJson(it) },
                useScene = json.fields["use_scene"].readString(),
                skus = json.fields["skus"].readList { value1 -> value1.readObject { PublicApiListingSKU.fromJson(it) } },
                skillRecommendCases = json.fields["skill_recommend_cases"].readList { value1 -> value1.readObject { ProductCommonSkillRecommendCase.fromJson(it) } },
                introduction = json.fields["introduction"].readObject { ProductCommonProductIntroduction.fromJson(it) },
                description = json.fields["description"].readString(),
                icon = json.fields["icon"].readObject { ProductCommonImageInfo.fromJson(it) },
                signListingAgreement = json.fields["sign_listing_agreement"].readBoolean(),
                skillExtra = json.fields["skill_extra"].readObject { PublicApiListingSkillExtra.fromJson(it) },
                extensionPluginListingConfig = json.fields["extension_plugin_listing_config"].readObject { PublicApiExtensionPluginListingConfig.fromJson(it) },
                mcpListingConfig = json.fields["mcp_listing_config"].readObject { PublicApiMCPListingConfig.fromJson(it) },
                skuGroup = json.fields["sku_group"].readObject { PublicApiProductSKUGroup.fromJson(it) },
            )
        }
    }
}
