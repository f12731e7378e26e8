/*
 * Holds the product-detail response and converts it to and from the BamValue object tree. fromJson
 * looks up each snake_case key in the object's fields map and hands the raw value to a reader
 * helper or to a nested type's own fromJson. toJson goes the other way and pairs the same keys
 * with each property's bamValueOrNull() result. The two key lists must stay identical, or a value
 * written by toJson will not be found again by fromJson. Every property is nullable and defaults
 * to null, so an instance can be built with any subset of fields.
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

// 获取商品详情响应数据
data class PublicApiGetProductDetailData(
    val metaInfo: PublicApiProductMetaInfo? = null,
    val isOwner: Boolean? = null,
    val auditStatus: ProductCommonProductDraftStatus? = null,
    val sellInfo: PublicApiSellInfo? = null,
    val spaceId: String? = null,
    val topic: PublicApiTopic? = null,
    val canDuplicate: Boolean? = null,
    val commercialSetting: ProductCommonCommercialSetting? = null,
    val canCreateUserExtraBenefit: Boolean? = null,
    val hasCreateUserExtraBenefitPermission: Boolean? = null,
    val buildSetting: ProductCommonBuildSetting? = null,
    val hasAddedToEnterpriseStore: Boolean? = null,
    val skus: List<PublicApiSKUInfo>? = null,
    val skuGroup: PublicApiProductSKUGroup? = null,
    val benefitLimits: List<PublicApiProductBenefitLimit>? = null,
    val pluginExtra: PublicApiPluginExtraInfo? = null,
    val botExtra: PublicApiBotExtraInfo? = null,
    val workflowExtra: PublicApiWorkflowExtraInfo? = null,
    val socialSceneExtra: PublicApiSocialSceneExtraInfo? = null,
    val projectExtra: PublicApiProjectExtraInfo? = null,
    val dataIndicator: PublicApiProductDataIndicator? = null,
    val productAvailability: ProductCommonProductAvailability? = null,
    val communityPaidPlugins: List<PublicApiCommunityPaidPlugin>? = null,
    val skillExtra: PublicApiSkillExtra? = null,
    val purchaseInfo: PublicApiUserPurchase? = null,
    val skillSetExtra: PublicApiSkillSetExtra? = null,
    val productOpTag: PublicApiProductOpTag? = null,
    val mcpExtra: PublicApiMCPExtra? = null,
    val extensionPluginExtra: PublicApiExtensionPluginExtra? = null
) : BamJsonSerializable {
    // fromJson lives on the companion so it has the same shape as the nested types' parsers. Those
    // are passed here as PublicApiX.Companion::fromJson into readObject, so this class can be read
    // the same way by an enclosing type.
    companion object {
        /**
         * Parsing has three shapes. Plain values go through readBoolean or readInt64. Nested
         * objects go through readObject with that type's parser. Arrays go through readList, whose
         * lambda runs readObject on each element. A key missing from fields gives a null map
         * lookup, and that null is passed to the helper like any other value. auditStatus is the
         * one exception: its raw value goes straight to ProductCommonProductDraftStatus.fromJson,
         * so that type alone decides how a missing or odd value is read.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductDetailData? {
            // A null input gives a null result, not an instance with every field null. Callers can
            // therefore tell an absent response object apart from a present one that is empty.
            if (json == null) return null
            // spaceId is declared as String, yet it is read with readInt64. That call has to
            // return a String-compatible value for this to compile, so the 64-bit id is kept as
            // text in Kotlin. toJson turns it back into a number with bamInt64NumberOrNull.
            // Changing the property's type means changing both calls together.
            return PublicApiGetProductDetailData(
                metaInfo = readObject(json.fields["meta_info"], PublicApiProductMetaInfo.Companion::fromJson),
                isOwner = readBoolean(json.fields["is_owner"]),
                auditStatus = ProductCommonProductDraftStatus.fromJson(json.fields["audit_status"]),
                sellInfo = readObject(json.fields["sell_info"], PublicApiSellInfo.Companion::fromJson),
                spaceId = readInt64(json.fields["space_id"]),
                topic = readObject(json.fields["topic"], PublicApiTopic.Companion::fromJson),
                canDuplicate = readBoolean(json.fields["can_duplicate"]),
                commercialSetting = readObject(json.fields["commercial_setting"], ProductCommonCommercialSetting.Companion::fromJson),
                canCreateUserExtraBenefit = readBoolean(json.fields["can_create_user_extra_benefit"]),
                hasCreateUserExtraBenefitPermission = readBoolean(json.fields["has_create_user_extra_benefit_permission"]),
                buildSetting = readObject(json.fields["build_setting"], ProductCommonBuildSetting.Companion::fromJson),
                hasAddedToEnterpriseStore = readBoolean(json.fields["has_added_to_enterprise_store"]),
                skus = readList(json.fields["skus"]) { item -> readObject(item, PublicApiSKUInfo.Companion::fromJson) },
                skuGroup = readObject(json.fields["sku_group"], PublicApiProductSKUGroup.Companion::fromJson),
                benefitLimits = readList(json.fields["benefit_limits"]) { item -> readObject(item, PublicApiProductBenefitLimit.Companion::fromJson) },
                pluginExtra = readObject(json.fields["plugin_extra"], PublicApiPluginExtraInfo.Companion::fromJson),
                botExtra = readObject(json.fields["bot_extra"], PublicApiBotExtraInfo.Companion::fromJson),
                workflowExtra = readObject(json.fields["workflow_extra"], PublicApiWorkflowExtraInfo.Companion::fromJson),
                socialSceneExtra = readObject(json.fields["social_scene_extra"], PublicApiSocialSceneExtraInfo.Companion::fromJson),
                projectExtra = readObject(json.fields["project_extra"], PublicApiProjectExtraInfo.Companion::fromJson),
                dataIndicator = readObject(json.fields["data_indicator"], PublicApiProductDataIndicator.Companion::fromJson),
                productAvailability = readObject(json.fields["product_availability"], ProductCommonProductAvailability.Companion::fromJson),
                communityPaidPlugins = readList(json.fields["community_paid_plugins"]) { item -> readObject(item, PublicApiCommunityPaidPlugin.Companion::fromJson) },
                skillExtra = readObject(json.fields["skill_extra"], PublicApiSkillExtra.Companion::fromJson),
                purchaseInfo = readObject(json.fields["purchase_info"], PublicApiUserPurchase.Companion::fromJson),
                skillSetExtra = readObject(json.fields["skill_set_extra"], PublicApiSkillSetExtra.Companion::fromJson),
                productOpTag = readObject(json.fields["product_op_tag"], PublicApiProductOpTag.Companion::fromJson),
                mcpExtra = readObject(json.fields["mcp_extra"], PublicApiMCPExtra.Companion::fromJson),
                extensionPluginExtra = readObject(json.fields["extension_plugin_extra"], PublicApiExtensionPluginExtra.Companion::fromJson)
            )
        }
    }

    // Each property is written under the same key that fromJson reads, in the same order as the
    // constructor. Every key appears in the bamObject call even when its property is null, and the
    // value for that key comes from bamValueOrNull.
    override fun toJson(): BamValue.ObjectValue {
        // The lists skus, benefitLimits and communityPaidPlugins go through the same
        // bamValueOrNull call as single objects. Only spaceId uses its own converter, so it goes
        // back out as an int64 number rather than as a string.
        return bamObject(
            "meta_info" to metaInfo.bamValueOrNull(),
            "is_owner" to isOwner.bamValueOrNull(),
            "audit_status" to auditStatus.bamValueOrNull(),
            "sell_info" to sellInfo.bamValueOrNull(),
            "space_id" to spaceId.bamInt64NumberOrNull(),
            "topic" to topic.bamValueOrNull(),
            "can_duplicate" to canDuplicate.bamValueOrNull(),
            "commercial_setting" to commercialSetting.bamValueOrNull(),
            "can_create_user_extra_benefit" to canCreateUserExtraBenefit.bamValueOrNull(),
            "has_create_user_extra_benefit_permission" to hasCreateUserExtraBenefitPermission.bamValueOrNull(),
            "build_setting" to buildSetting.bamValueOrNull(),
            "has_added_to_enterprise_store" to hasAddedToEnterpriseStore.bamValueOrNull(),
            "skus" to skus.bamValueOrNull(),
            "sku_group" to skuGroup.bamValueOrNull(),
            "benefit_limits" to benefitLimits.bamValueOrNull(),
            "plugin_extra" to pluginExtra.bamValueOrNull(),
            "bot_extra" to botExtra.bamValueOrNull(),
            "workflow_extra" to workflowExtra.bamValueOrNull(),
            "social_scene_extra" to socialSceneExtra.bamValueOrNull(),
            "project_extra" to projectExtra.bamValueOrNull(),
            "data_indicator" to dataIndicator.bamValueOrNull(),
            "product_availability" to productAvailability.bamValueOrNull(),
            "community_paid_plugins" to communityPaidPlugins.bamValueOrNull(),
            "skill_extra" to skillExtra.bamValueOrNull(),
            "purchase_info" to purchaseInfo.bamValueOrNull(),
            "skill_set_extra" to skillSetExtra.bamValueOrNull(),
            "product_op_tag" to productOpTag.bamValueOrNull(),
            "mcp_extra" to mcpExtra.bamValueOrNull(),
            "extension_plugin_extra" to extensionPluginExtra.bamValueOrNull()
        )
    }
}
