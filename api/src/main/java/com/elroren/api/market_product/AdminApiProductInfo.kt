/*
 * Converts a marketplace product record between a BamValue JSON object tree and a Kotlin data
 * class of sixteen optional parts. toJson writes each property under its snake_case key, and the
 * companion's fromJson reads the same sixteen keys back, handing each nested object to that type's
 * own fromJson. Both methods list the keys by hand and in the same order, so a renamed or added
 * key must be changed in both places or it will be written but never read, or read but never
 * written.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Every property is nullable and defaults to null, so a caller can build an instance with only the
 * parts it has; data-class equality compares all sixteen values.
 */
data class AdminApiProductInfo(
    val metaInfo: AdminApiProductMetaInfo? = null,
    val recommendConfig: AdminApiProductRecommendConfig? = null,
    val botExtra: AdminApiBotExtraInfo? = null,
    val pluginExtra: AdminApiPluginExtraInfo? = null,
    val auditInfo: AdminApiAuditInfo? = null,
    val workflowExtra: AdminApiWorkflowExtraInfo? = null,
    val socialSceneExtra: AdminApiSocialSceneExtraInfo? = null,
    val priceConfig: AdminApiPriceConfig? = null,
    val projectExtra: AdminApiProjectExtraInfo? = null,
    val commercialSetting: ProductCommonCommercialSetting? = null,
    val skillExtra: AdminApiSkillExtraInfo? = null,
    val skus: List<AdminApiSKUInfo>? = null,
    val opLogs: List<AdminApiAdminOpLog>? = null,
    val productOpTag: AdminApiProductOpTag? = null,
    val mcpExtra: AdminApiMCPExtra? = null,
    val extensionPluginExtra: AdminApiExtensionPluginExtra? = null,
) : BamJsonSerializable {
    /**
     * Each property, list or single object, goes through bamValueOrNull, so the output always has
     * all sixteen keys; the key strings here must match those read in fromJson.
     */
    override fun toJson() = bamObject(
        "meta_info" to bamValueOrNull(metaInfo),
        "recommend_config" to bamValueOrNull(recommendConfig),
        "bot_extra" to bamValueOrNull(botExtra),
        "plugin_extra" to bamValueOrNull(pluginExtra),
        "audit_info" to bamValueOrNull(auditInfo),
        "workflow_extra" to bamValueOrNull(workflowExtra),
        "social_scene_extra" to bamValueOrNull(socialSceneExtra),
        "price_config" to bamValueOrNull(priceConfig),
        "project_extra" to bamValueOrNull(projectExtra),
        "commercial_setting" to bamValueOrNull(commercialSetting),
        "skill_extra" to bamValueOrNull(skillExtra),
        "skus" to bamValueOrNull(skus),
        "op_logs" to bamValueOrNull(opLogs),
        "product_op_tag" to bamValueOrNull(productOpTag),
        "mcp_extra" to bamValueOrNull(mcpExtra),
        "extension_plugin_extra" to bamValueOrNull(extensionPluginExtra),
    )

    /**
     * Holds the factory so callers can write AdminApiProductInfo.fromJson(obj) without an
     * instance.
     */
    companion object {
        // A null argument returns null rather than an empty product. A key missing from
        // json.fields gives null from the map lookup, and that null is what readObject or readList
        // receives. For skus and op_logs, readList visits each element and readObject turns it
        // into one SKU or log entry, so {"skus":[{…},{…}]} becomes a two-item list; the inner
        // lambda's item shadows the outer one.
        fun fromJson(json: BamValue.ObjectValue?) = if (json == null) null else AdminApiProductInfo(
            metaInfo = readObject(json.fields["meta_info"]) { metaInfo -> AdminApiProductMetaInfo.fromJson(metaInfo) },
            recommendConfig = readObject(json.fields["recommend_config"]) { recommendConfig -> AdminApiProductRecommendConfig.fromJson(recommendConfig) },
            botExtra = readObject(json.fields["bot_extra"]) { botExtra -> AdminApiBotExtraInfo.fromJson(botExtra) },
            pluginExtra = readObject(json.fields["plugin_extra"]) { pluginExtra -> AdminApiPluginExtraInfo.fromJson(pluginExtra) },
            auditInfo = readObject(json.fields["audit_info"]) { auditInfo -> AdminApiAuditInfo.fromJson(auditInfo) },
            workflowExtra = readObject(json.fields["workflow_extra"]) { workflowExtra -> AdminApiWorkflowExtraInfo.fromJson(workflowExtra) },
            socialSceneExtra = readObject(json.fields["social_scene_extra"]) { socialSceneExtra -> AdminApiSocialSceneExtraInfo.fromJson(socialSceneExtra) },
            priceConfig = readObject(json.fields["price_config"]) { priceConfig -> AdminApiPriceConfig.fromJson(priceConfig) },
            projectExtra = readObject(json.fields["project_extra"]) { projectExtra -> AdminApiProjectExtraInfo.fromJson(projectExtra) },
            commercialSetting = readObject(json.fields["commercial_setting"]) { commercialSetting -> ProductCommonCommercialSetting.fromJson(commercialSetting) },
            skillExtra = readObject(json.fields["skill_extra"]) { skillExtra -> AdminApiSkillExtraInfo.fromJson(skillExtra) },
            skus = readList(json.fields["skus"]) { item -> readObject(item) { item -> AdminApiSKUInfo.fromJson(item) } },
            opLogs = readList(json.fields["op_logs"]) { item -> readObject(item) { item -> AdminApiAdminOpLog.fromJson(item) } },
            productOpTag = readObject(json.fields["product_op_tag"]) { productOpTag -> AdminApiProductOpTag.fromJson(productOpTag) },
            mcpExtra = readObject(json.fields["mcp_extra"]) { mcpExtra -> AdminApiMCPExtra.fromJson(mcpExtra) },
            extensionPluginExtra = readObject(json.fields["extension_plugin_extra"]) { extensionPluginExtra -> AdminApiExtensionPluginExtra.fromJson(extensionPluginExtra) },
        )
    }
}
