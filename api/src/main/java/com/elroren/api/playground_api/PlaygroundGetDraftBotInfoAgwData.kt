/*
 * Holds the data returned when fetching a draft bot's info, and converts it to and from the
 * BamValue JSON tree. Every one of the 21 properties is nullable and defaults to null, so an
 * instance can be built from a partial payload. toJson writes each property under a snake_case
 * key, and fromJson reads those same keys back, passing nested objects to each nested type's own
 * fromJson. The key strings in the two methods must stay identical, or a field is silently lost on
 * a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

// 获取草稿智能体信息接口的数据模型
data class PlaygroundGetDraftBotInfoAgwData(
    // 智能体基本信息
    val botInfo: BotCommonBotInfo? = null,
    // Bot 选项数据
    val botOptionData: PlaygroundBotOptionData? = null,
    // 是否有未发布的改动
    val hasUnpublishedChange: Boolean? = null,
    // Bot 市场发布状态
    val botMarketStatus: PlaygroundBotMarketStatus? = null,
    // 是否处于协同编辑状态
    val inCollaboration: Boolean? = null,
    // 草稿是否与在线版本一致
    val sameWithOnline: Boolean? = null,
    // 是否可编辑
    val editable: Boolean? = null,
    // 是否可删除
    val deletable: Boolean? = null,
    // 发布者信息
    val publisher: PlaygroundUserInfo? = null,
    // 是否已经发布过
    val hasPublish: Boolean? = null,
    // 所属空间 ID
    val spaceId: String? = null,
    // 发布渠道
    val connectors: List<PlaygroundBotConnectorInfo>? = null,
    // 分支信息
    val branch: PlaygroundBranch? = null,
    // 提交版本
    val commitVersion: String? = null,
    // 提交者名称
    val committerName: String? = null,
    // 提交时间
    val commitTime: String? = null,
    // 发布时间
    val publishTime: String? = null,
    // 协同成员状态
    val collaboratorStatus: PlaygroundBotCollaboratorStatus? = null,
    // 最新审核信息
    val latestAuditInfo: PlaygroundAuditInfo? = null,
    // AppID
    val appId: String? = null,
    // 是否有出海移除功能
    val hasOverseasRemoveFeature: Boolean? = null
) : BamJsonSerializable {
    /**
     * Builds one object from 21 key/value pairs, one per constructor property. Each value goes
     * through bamValueOrNull, so a null property is written as whatever that helper produces for
     * null. Nested types are handed to it as they are, which relies on them being serializable
     * themselves.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_info" to bamValueOrNull(botInfo),
        "bot_option_data" to bamValueOrNull(botOptionData),
        "has_unpublished_change" to bamValueOrNull(hasUnpublishedChange),
        "bot_market_status" to bamValueOrNull(botMarketStatus),
        "in_collaboration" to bamValueOrNull(inCollaboration),
        "same_with_online" to bamValueOrNull(sameWithOnline),
        "editable" to bamValueOrNull(editable),
        "deletable" to bamValueOrNull(deletable),
        "publisher" to bamValueOrNull(publisher),
        "has_publish" to bamValueOrNull(hasPublish),
        "space_id" to bamValueOrNull(spaceId),
        "connectors" to bamValueOrNull(connectors),
        "branch" to bamValueOrNull(branch),
        "commit_version" to bamValueOrNull(commitVersion),
        "committer_name" to bamValueOrNull(committerName),
        "commit_time" to bamValueOrNull(commitTime),
        "publish_time" to bamValueOrNull(publishTime),
        "collaborator_status" to bamValueOrNull(collaboratorStatus),
        "latest_audit_info" to bamValueOrNull(latestAuditInfo),
        "app_id" to bamValueOrNull(appId),
        "has_overseas_remove_feature" to bamValueOrNull(hasOverseasRemoveFeature)
    )

    /**
     * Holds the factory, so a payload can be parsed without an existing instance, the same way the
     * nested types are parsed.
     */
    companion object {
        // Reads each key from the object's field map. A key that is absent yields null from the
        // map lookup, and that null then goes to the reading helper. bot_market_status and branch
        // are passed raw to their types' fromJson rather than through readObject, so those types
        // decide for themselves what to do with a null or non-object value. For connectors,
        // readList maps each element through readObject into PlaygroundBotConnectorInfo.fromJson.
        fun fromJson(value: BamValue.ObjectValue?): PlaygroundGetDraftBotInfoAgwData? {
            // A null input returns null rather than an instance with every field null. This lets a
            // caller tell a missing payload apart from an empty one.
            val obj = value ?: return null
            // Named arguments tie each parsed value to its property, so reordering the lines below
            // cannot swap fields. Each key here must match the key written in toJson.
            return PlaygroundGetDraftBotInfoAgwData(
                botInfo = readObject(obj.fields["bot_info"]) { BotCommonBotInfo.fromJson(it) },
                botOptionData = readObject(obj.fields["bot_option_data"]) { PlaygroundBotOptionData.fromJson(it) },
                hasUnpublishedChange = readBoolean(obj.fields["has_unpublished_change"]),
                botMarketStatus = PlaygroundBotMarketStatus.fromJson(obj.fields["bot_market_status"]),
                inCollaboration = readBoolean(obj.fields["in_collaboration"]),
                sameWithOnline = readBoolean(obj.fields["same_with_online"]),
                editable = readBoolean(obj.fields["editable"]),
                deletable = readBoolean(obj.fields["deletable"]),
                publisher = readObject(obj.fields["publisher"]) { PlaygroundUserInfo.fromJson(it) },
                hasPublish = readBoolean(obj.fields["has_publish"]),
                spaceId = readString(obj.fields["space_id"]),
                connectors = readList(obj.fields["connectors"]) { readObject(it) { PlaygroundBotConnectorInfo.fromJson(it) } },
                branch = PlaygroundBranch.fromJson(obj.fields["branch"]),
                commitVersion = readString(obj.fields["commit_version"]),
                committerName = readString(obj.fields["committer_name"]),
                commitTime = readString(obj.fields["commit_time"]),
                publishTime = readString(obj.fields["publish_time"]),
                collaboratorStatus = readObject(obj.fields["collaborator_status"]) { PlaygroundBotCollaboratorStatus.fromJson(it) },
                latestAuditInfo = readObject(obj.fields["latest_audit_info"]) { PlaygroundAuditInfo.fromJson(it) },
                appId = readString(obj.fields["app_id"]),
                hasOverseasRemoveFeature = readBoolean(obj.fields["has_overseas_remove_feature"])
            )
        }
    }
}
