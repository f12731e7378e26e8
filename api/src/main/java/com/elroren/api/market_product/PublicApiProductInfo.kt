/*
 * Converts a product record between a Kotlin data class and a BamValue object tree whose keys are
 * snake_case names. toJson writes each property under its key through bamValueOrNull. The
 * companion fromJson reads each key back with readObject, readList or readBoolean, and hands every
 * nested object to that type's own fromJson. Each property is nullable and defaults to null, so a
 * product can be built from any subset of its parts. Each key string appears once in toJson and
 * once in fromJson, and the two must match, or that field will not survive a write-then-read round
 * trip.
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
 * The class holds 21 properties, so data-class equality, hashCode and copy cover all of them.
 * Adding a field takes three edits kept in step: the constructor parameter, its toJson entry and
 * its fromJson argument.
 */
data class PublicApiProductInfo(
    /**
     * 商品元信息
     */
    val metaInfo: PublicApiProductMetaInfo? = null,
    /**
     * 用户行为数据
     */
    val userBehavior: PublicApiUserBehaviorInfo? = null,
    /**
     * 商品商业设定
     */
    val commercialSetting: ProductCommonCommercialSetting? = null,
    /**
     * SKU 列表
     */
    val skus: List<PublicApiSKUInfo>? = null,
    /**
     * 权益限制列表
     */
    val benefitLimits: List<PublicApiProductBenefitLimit>? = null,
    /**
     * 插件扩展信息
     */
    val pluginExtra: PublicApiPluginExtraInfo? = null,
    /**
     * Bot 扩展信息
     */
    val botExtra: PublicApiBotExtraInfo? = null,
    /**
     * 工作流扩展信息
     */
    val workflowExtra: PublicApiWorkflowExtraInfo? = null,
    /**
     * 社交场景扩展信息
     */
    val socialSceneExtra: PublicApiSocialSceneExtraInfo? = null,
    /**
     * 项目扩展信息
     */
    val projectExtra: PublicApiProjectExtraInfo? = null,
    /**
     * 商品可用性抽象
     */
    val productAvailability: ProductCommonProductAvailability? = null,
    /**
     * 社区付费插件列表
     */
    val communityPaidPlugins: List<PublicApiCommunityPaidPlugin>? = null,
    /**
     * 构建设置
     */
    val buildSetting: ProductCommonBuildSetting? = null,
    /**
     * 是否已添加到企业商店
     */
    val hasAddedToEnterpriseStore: Boolean? = null,
    /**
     * Skill 扩展信息
     */
    val skillExtra: PublicApiSkillExtra? = null,
    /**
     * 用户购买信息
     */
    val purchaseInfo: PublicApiUserPurchase? = null,
    /**
     * 企业商品审核信息
     */
    val enterpriseAuditInfo: PublicApiEnterpriseAuditInfo? = null,
    /**
     * 技能集合扩展信息
     */
    val skillSetExtra: PublicApiSkillSetExtra? = null,
    /**
     * 运营标签
     */
    val productOpTag: PublicApiProductOpTag? = null,
    /**
     * MCP 扩展信息
     */
    val mcpExtra: PublicApiMCPExtra? = null,
    /**
     * 扩展插件信息
     */
    val extensionPluginExtra: PublicApiExtensionPluginExtra? = null,
) : BamJsonSerializable {
    /**
     * Emits all 21 keys in constructor order. Whether a null property becomes an explicit null
     * value or is left out depends on bamValueOrNull and bamObject. The list properties skus,
     * benefitLimits and communityPaidPlugins are passed whole, so their elements are encoded by
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meta_info" to bamValueOrNull(metaInfo),
        "user_behavior" to bamValueOrNull(userBehavior),
        "commercial_setting" to bamValueOrNull(commercialSetting),
        "skus" to bamValueOrNull(skus),
        "benefit_limits" to bamValueOrNull(benefitLimits),
        "plugin_extra" to bamValueOrNull(pluginExtra),
        "bot_extra" to bamValueOrNull(botExtra),
        "workflow_extra" to bamValueOrNull(workflowExtra),
        "social_scene_extra" to bamValueOrNull(socialSceneExtra),
        "project_extra" to bamValueOrNull(projectExtra),
        "product_availability" to bamValueOrNull(productAvailability),
        "community_paid_plugins" to bamValueOrNull(communityPaidPlugins),
        "build_setting" to bamValueOrNull(buildSetting),
        "has_added_to_enterprise_store" to bamValueOrNull(hasAddedToEnterpriseStore),
        "skill_extra" to bamValueOrNull(skillExtra),
        "purchase_info" to bamValueOrNull(purchaseInfo),
        "enterprise_audit_info" to bamValueOrNull(enterpriseAuditInfo),
        "skill_set_extra" to bamValueOrNull(skillSetExtra),
        "product_op_tag" to bamValueOrNull(productOpTag),
        "mcp_extra" to bamValueOrNull(mcpExtra),
        "extension_plugin_extra" to bamValueOrNull(extensionPluginExtra),
    )

    /**
     * Keeping the decoder in the companion lets callers decode without an instance. It also
     * matches how each nested type is decoded through its own companion fromJson.
     */
    companion object {
        // Returns null only when json itself is null, so a caller can pass an absent nested object
        // straight through. Any non-null object produces an instance.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiProductInfo? =
            json?.let {
                // Inside each readObject lambda, it is shadowed and means the nested value, not
                // the outer object. Inside each readList lambda, it means the current list
                // element, which is then decoded with readObject. Of the 21 properties,
                // hasAddedToEnterpriseStore is the only scalar and is read with readBoolean. Three
                // properties are lists and the remaining 17 are nested objects.
                PublicApiProductInfo(
                    metaInfo = it.fields["meta_info"].readObject { PublicApiProductMetaInfo.fromJson(it) },
                    userBehavior = it.fields["user_behavior"].readObject { PublicApiUserBehaviorInfo.fromJson(it) },
                    commercialSetting = it.fields["commercial_setting"].readObject { ProductCommonCommercialSetting.fromJson(it) },
                    skus = it.fields["skus"].readList { it.readObject { PublicApiSKUInfo.fromJson(it) } },
                    benefitLimits = it.fields["benefit_limits"].readList { it.readObject { PublicApiProductBenefitLimit.fromJson(it) } },
                    pluginExtra = it.fields["plugin_extra"].readObject { PublicApiPluginExtraInfo.fromJson(it) },
                    botExtra = it.fields["bot_extra"].readObject { PublicApiBotExtraInfo.fromJson(it) },
                    workflowExtra = it.fields["workflow_extra"].readObject { PublicApiWorkflowExtraInfo.fromJson(it) },
                    socialSceneExtra = it.fields["social_scene_extra"].readObject { PublicApiSocialSceneExtraInfo.fromJson(it) },
                    projectExtra = it.fields["project_extra"].readObject { PublicApiProjectExtraInfo.fromJson(it) },
                    productAvailability = it.fields["product_availability"].readObject { ProductCommonProductAvailability.fromJson(it) },
                    communityPaidPlugins = it.fields["community_paid_plugins"].readList { it.readObject { PublicApiCommunityPaidPlugin.fromJson(it) } },
                    buildSetting = it.fields["build_setting"].readObject { ProductCommonBuildSetting.fromJson(it) },
                    hasAddedToEnterpriseStore = it.fields["has_added_to_enterprise_store"].readBoolean(),
                    skillExtra = it.fields["skill_extra"].readObject { PublicApiSkillExtra.fromJson(it) },
                    purchaseInfo = it.fields["purchase_info"].readObject { PublicApiUserPurchase.fromJson(it) },
                    enterpriseAuditInfo = it.fields["enterprise_audit_info"].readObject { PublicApiEnterpriseAuditInfo.fromJson(it) },
                    skillSetExtra = it.fields["skill_set_extra"].readObject { PublicApiSkillSetExtra.fromJson(it) },
                    productOpTag = it.fields["product_op_tag"].readObject { PublicApiProductOpTag.fromJson(it) },
                    mcpExtra = it.fields["mcp_extra"].readObject { PublicApiMCPExtra.fromJson(it) },
                    extensionPluginExtra = it.fields["extension_plugin_extra"].readObject { PublicApiExtensionPluginExtra.fromJson(it) },
                )
            }
    }
}
