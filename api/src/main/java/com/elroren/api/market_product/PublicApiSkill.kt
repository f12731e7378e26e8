/*
 * Converts one skill record between its Kotlin form and a BamValue object tree, in both
 * directions. toJson writes each property under a snake_case key. The companion fromJson reads
 * those same keys back and hands nested objects, lists and enum-like values to the fromJson of
 * their own types. The key strings in the two methods must stay identical, or a value written by
 * one side will not be found by the other. Every property is nullable with a null default, so a
 * record can be built from any subset of keys.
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
 * Every one of the twenty-five properties is optional, and the data class compares and copies
 * instances across all of them. Adding a property means adding a matching key in both toJson and
 * fromJson.
 */
public data class PublicApiSkill(
    /**
     * 技能 ID
     */
    public val id: String? = null,
    /**
     * 技能图标 URL
     */
    public val iconUrl: String? = null,
    /**
     * 技能显示名称
     */
    public val showName: String? = null,
    /**
     * 技能显示描述
     */
    public val showDescription: String? = null,
    /**
     * 技能别名
     */
    public val alias: String? = null,
    /**
     * 技能状态
     */
    public val status: ProductCommonSkillEnableStatus? = null,
    /**
     * 工作空间 ID
     */
    public val spaceId: String? = null,
    /**
     * 所有者类型
     */
    public val ownerType: ProductCommonEntityOwnerType? = null,
    /**
     * 技能固定时间
     */
    public val pinnedAt: String? = null,
    /**
     * 商品信息列表
     */
    public val productInfos: List<PublicApiSkillProductInfo>? = null,
    /**
     * 购买信息
     */
    public val purchaseInfo: PublicApiUserPurchase? = null,
    /**
     * 用户环境变量
     */
    public val userEnvVars: ProductCommonUserEnvVar? = null,
    /**
     * 技能来源
     */
    public val source: ProductCommonSkillSource? = null,
    /**
     * 是否需要授权
     */
    public val needAuth: Boolean? = null,
    /**
     * 是否加密
     */
    public val isEncrypted: Boolean? = null,
    /**
     * 是否显示统计信息
     */
    public val showStats: Boolean? = null,
    /**
     * 是否可列出
     */
    public val listable: Boolean? = null,
    /**
     * 是否为草稿
     */
    public val isDraft: Boolean? = null,
    /**
     * 发布来源
     */
    public val publishSource: ProductCommonPublishSource? = null,
    /**
     * 是否已同步
     */
    public val hasSynced: Boolean? = null,
    /**
     * 版本信息
     */
    public val versionInfo: PublicApiSkillVersionInfo? = null,
    /**
     * 创建的智能体
     */
    public val createdAgent: PublicApiSkillAgent? = null,
    /**
     * 已安装智能体列表
     */
    public val installedAgents: List<PublicApiSkillAgent>? = null,
    /**
     * 第一方技能来源信息
     */
    public val firstPartySourceInfo: PublicApiFirstPartySourceInfo? = null,
    /**
     * 桌面端技能来源信息
     */
    public val desktopSourceInfo: PublicApiDesktopSkillSourceInfo? = null,
) : BamJsonSerializable {
    /**
     * id, space_id and pinned_at are held as strings but go out through bamInt64NumberOrNull as
     * 64-bit integer numbers. Every other property goes through bamValueOrNull, whether it is a
     * plain string, a boolean, an enum-like value, a nested serializable or a list.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "icon_url" to bamValueOrNull(iconUrl),
        "show_name" to bamValueOrNull(showName),
        "show_description" to bamValueOrNull(showDescription),
        "alias" to bamValueOrNull(alias),
        "status" to bamValueOrNull(status),
        "space_id" to bamInt64NumberOrNull(spaceId),
        "owner_type" to bamValueOrNull(ownerType),
        "pinned_at" to bamInt64NumberOrNull(pinnedAt),
        "product_infos" to bamValueOrNull(productInfos),
        "purchase_info" to bamValueOrNull(purchaseInfo),
        "user_env_vars" to bamValueOrNull(userEnvVars),
        "source" to bamValueOrNull(source),
        "need_auth" to bamValueOrNull(needAuth),
        "is_encrypted" to bamValueOrNull(isEncrypted),
        "show_stats" to bamValueOrNull(showStats),
        "listable" to bamValueOrNull(listable),
        "is_draft" to bamValueOrNull(isDraft),
        "publish_source" to bamValueOrNull(publishSource),
        "has_synced" to bamValueOrNull(hasSynced),
        "version_info" to bamValueOrNull(versionInfo),
        "created_agent" to bamValueOrNull(createdAgent),
        "installed_agents" to bamValueOrNull(installedAgents),
        "first_party_source_info" to bamValueOrNull(firstPartySourceInfo),
        "desktop_source_info" to bamValueOrNull(desktopSourceInfo),
    )

    public companion object {
        // Only a null input gives a null result. Any non-null object yields an instance, and each
        // property takes whatever its reader returns for that key.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiSkill? {
            if (json == null) return null
            // The readers mirror toJson: id, space_id and pinned_at are read with readInt64 and
            // kept as strings, so a skill written and read back keeps these values in the same
            // string form.
            return PublicApiSkill(
                id = json.fields["id"].readInt64(),
                iconUrl = json.fields["icon_url"].readString(),
                showName = json.fields["show_name"].readString(),
                showDescription = json.fields["show_description"].readString(),
                alias = json.fields["alias"].readString(),
                status = json.fields["status"].let {
                    // Enum-like fields skip readObject and pass the raw field value, null
                    // included, straight to their type's own fromJson, which alone decides how the
                    // value is mapped.
                    ProductCommonSkillEnableStatus.fromJson(it)
                },
                spaceId = json.fields["space_id"].readInt64(),
                ownerType = json.fields["owner_type"].let {
                    // ownerType takes the same raw hand-off as status.
                    ProductCommonEntityOwnerType.fromJson(it)
                },
                pinnedAt = json.fields["pinned_at"].readInt64(),
                productInfos = json.fields["product_infos"].readList { item ->
                    item.readObject { PublicApiSkillProductInfo.fromJson(it) }
                },
                purchaseInfo = json.fields["purchase_info"].readObject {
                    // Nested objects are unwrapped by readObject before the nested type's fromJson
                    // builds them. That fromJson may itself return null, which leaves the property
                    // null.
                    PublicApiUserPurchase.fromJson(it)
                },
                userEnvVars = json.fields["user_env_vars"].readObject {
                    // user_env_vars is read as a single object, not a list.
                    ProductCommonUserEnvVar.fromJson(it)
                },
                source = json.fields["source"].let {
                    // source and publish_source are both read raw, but they map through different
                    // types: ProductCommonSkillSource here and ProductCommonPublishSource below.
                    ProductCommonSkillSource.fromJson(it)
                },
                needAuth = json.fields["need_auth"].readBoolean(),
                isEncrypted = json.fields["is_encrypted"].readBoolean(),
                showStats = json.fields["show_stats"].readBoolean(),
                listable = json.fields["listable"].readBoolean(),
                isDraft = json.fields["is_draft"].readBoolean(),
                publishSource = json.fields["publish_source"].let {
                    ProductCommonPublishSource.fromJson(it)
                },
                hasSynced = json.fields["has_synced"].readBoolean(),
                versionInfo = json.fields["version_info"].readObject {
                    // Version details stay a nested object and are not flattened into this record.
                    PublicApiSkillVersionInfo.fromJson(it)
                },
                createdAgent = json.fields["created_agent"].readObject {
                    // The same PublicApiSkillAgent parser handles this single agent and each
                    // element of installed_agents. A change to that type affects both fields.
                    PublicApiSkillAgent.fromJson(it)
                },
                installedAgents = json.fields["installed_agents"].readList { item ->
                    item.readObject { PublicApiSkillAgent.fromJson(it) }
                },
                firstPartySourceInfo = json.fields["first_party_source_info"].readObject {
                    // First-party and desktop source details are separate nullable objects, each
                    // parsed on its own. A payload may therefore carry either one, both or
                    // neither.
                    PublicApiFirstPartySourceInfo.fromJson(it)
                },
                desktopSourceInfo = json.fields["desktop_source_info"].readObject {
                    // This is the last field read, and its key matches the last key written by
                    // toJson, so the two methods list the same keys in the same order.
                    PublicApiDesktopSkillSourceInfo.fromJson(it)
                },
            )
        }
    }
}
