/*
 * Converts a product listing entity between this data class and the BamValue JSON tree, in both
 * directions. Each of the thirteen properties is optional and defaults to null, so any subset of
 * parts can be built or parsed. toJson writes each property under a snake_case key. The companion
 * fromJson reads the same keys back and hands each nested object to that part type's own fromJson.
 * The key strings are written out once in each direction, so a rename has to change both places to
 * keep a round trip intact.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * @param metaInfo 商品基础元数据
 * @param commercialSetting 商品商业化设置元数据
 * @param skus 商品 SKU 信息
 * @param skuGroup SKU 组元数据
 * @param pluginExtra Plugin 类商品的额外信息
 * @param botExtra Bot 类商品的额外信息
 * @param workflowExtra Workflow 类商品的额外信息
 * @param projectExtra Project 类商品的额外信息
 * @param skillExtra Skill 类商品的额外信息
 * @param extensionPluginListingConfig 插件扩展功能配置
 * @param mcpListingConfig MCP 类商品配置信息
 * @param whitelistConfig 白名单配置
 * @param hasActivatedMerchant 是否已激活商户
 */
data class PublicApiEntityInfoData(
    val metaInfo: PublicApiProductMetaInfo? = null,
    val commercialSetting: ProductCommonCommercialSetting? = null,
    val skus: List<PublicApiSKUInfo>? = null,
    val skuGroup: PublicApiProductSKUGroup? = null,
    val pluginExtra: PublicApiPluginExtraInfo? = null,
    val botExtra: PublicApiBotExtraInfo? = null,
    val workflowExtra: PublicApiWorkflowExtraInfo? = null,
    val projectExtra: PublicApiProjectExtraInfo? = null,
    val skillExtra: PublicApiSkillExtra? = null,
    val extensionPluginListingConfig: PublicApiExtensionPluginListingConfig? = null,
    val mcpListingConfig: PublicApiMCPListingConfig? = null,
    val whitelistConfig: PublicApiWhitelistConfig? = null,
    val hasActivatedMerchant: Boolean? = null,
) : BamJsonSerializable {
    /**
     * All thirteen keys are passed to bamObject whether or not their value is null, and each value
     * goes through bamValueOrNull. The key names and their order mirror the ones read in fromJson
     * below, so edits should keep the two lists in step.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meta_info"                       to bamValueOrNull(metaInfo),
        "commercial_setting"              to bamValueOrNull(commercialSetting),
        "skus"                            to bamValueOrNull(skus),
        "sku_group"                       to bamValueOrNull(skuGroup),
        "plugin_extra"                    to bamValueOrNull(pluginExtra),
        "bot_extra"                       to bamValueOrNull(botExtra),
        "workflow_extra"                  to bamValueOrNull(workflowExtra),
        "project_extra"                   to bamValueOrNull(projectExtra),
        "skill_extra"                     to bamValueOrNull(skillExtra),
        "extension_plugin_listing_config" to bamValueOrNull(extensionPluginListingConfig),
        "mcp_listing_config"              to bamValueOrNull(mcpListingConfig),
        "whitelist_config"                to bamValueOrNull(whitelistConfig),
        "has_activated_merchant"          to bamValueOrNull(hasActivatedMerchant),
    )

    /**
     * Holds the parsing side of the data class, so that callers can build an instance straight
     * from a decoded object.
     */
    companion object {
        // A null input returns null rather than an all-null instance. Otherwise each key is looked
        // up in fields, and a key that is absent yields null, which goes to its reader unchanged.
        // skus is the one list: readList walks its elements and parses each with
        // PublicApiSKUInfo.fromJson through readObject. has_activated_merchant is the one scalar,
        // read with readBoolean. For example, an object holding only "bot_extra" gives an instance
        // whose botExtra comes from PublicApiBotExtraInfo.fromJson, with every other property read
        // from a missing key.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiEntityInfoData? = if (json == null) null else PublicApiEntityInfoData(
            metaInfo                       = readObject(json.fields["meta_info"]) { PublicApiProductMetaInfo.fromJson(it) },
            commercialSetting              = readObject(json.fields["commercial_setting"]) { ProductCommonCommercialSetting.fromJson(it) },
            skus                           = readList(json.fields["skus"]) { v -> readObject(v) { PublicApiSKUInfo.fromJson(it) } },
            skuGroup                       = readObject(json.fields["sku_group"]) { PublicApiProductSKUGroup.fromJson(it) },
            pluginExtra                    = readObject(json.fields["plugin_extra"]) { PublicApiPluginExtraInfo.fromJson(it) },
            botExtra                       = readObject(json.fields["bot_extra"]) { PublicApiBotExtraInfo.fromJson(it) },
            workflowExtra                  = readObject(json.fields["workflow_extra"]) { PublicApiWorkflowExtraInfo.fromJson(it) },
            projectExtra                   = readObject(json.fields["project_extra"]) { PublicApiProjectExtraInfo.fromJson(it) },
            skillExtra                     = readObject(json.fields["skill_extra"]) { PublicApiSkillExtra.fromJson(it) },
            extensionPluginListingConfig   = readObject(json.fields["extension_plugin_listing_config"]) { PublicApiExtensionPluginListingConfig.fromJson(it) },
            mcpListingConfig               = readObject(json.fields["mcp_listing_config"]) { PublicApiMCPListingConfig.fromJson(it) },
            whitelistConfig                = readObject(json.fields["whitelist_config"]) { PublicApiWhitelistConfig.fromJson(it) },
            hasActivatedMerchant           = readBoolean(json.fields["has_activated_merchant"]),
        )
    }
}
