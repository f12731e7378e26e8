/*
 * Converts a full search result record for an intelligence entry to and from a BamValue object. It
 * has twelve optional sections, and each one is stored under a snake_case key. toJson writes all
 * twelve keys. fromJson reads the same keys back and hands each nested section to that type's own
 * fromJson, so changing a key means editing both methods.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 描述智能体或应用的详细信息。
 * 包括基础信息、发布信息、权限信息、所有者信息等综合数据。
 *
 * @property basicInfo 智能体的基础信息。
 * @property type 智能体的类型。
 * @property publishInfo 智能体的发布信息。
 * @property permissionInfo 智能体的权限信息。
 * @property ownerInfo 智能体所有者的用户信息。
 * @property latestAuditInfo 智能体的最新审核信息。
 * @property favoriteInfo 智能体的收藏信息。
 * @property folderInfo 智能体所属文件夹的信息。
 * @property projectType 项目的类型。
 * @property appType 应用的类型。
 * @property collaborationInfo 智能体的协作信息。
 * @property otherInfo 智能体的其他信息。
 */
data class SearchIntelligenceData(
    val basicInfo: IntelligenceCommonStructIntelligenceBasicInfo? = null,
    val type: IntelligenceCommonStructIntelligenceType? = null,
    val publishInfo: SearchIntelligencePublishInfo? = null,
    val permissionInfo: SearchIntelligencePermissionInfo? = null,
    val ownerInfo: CommonStructUser? = null,
    val latestAuditInfo: CommonStructAuditInfo? = null,
    val favoriteInfo: SearchFavoriteInfo? = null,
    val folderInfo: CommonStructFolderInfo? = null,
    val projectType: IntelligenceCommonStructProjectType? = null,
    val appType: IntelligenceCommonStructAPPType? = null,
    val collaborationInfo: SearchCollaborationInfo? = null,
    val otherInfo: SearchOtherInfo? = null,
    ) : BamJsonSerializable {
    /**
     * Each of the twelve keys is passed to bamObject no matter what the property holds, and
     * bamValueOrNull decides how a null section is encoded, so the key set stays fixed.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "basic_info" to basicInfo.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "publish_info" to publishInfo.bamValueOrNull(),
        "permission_info" to permissionInfo.bamValueOrNull(),
        "owner_info" to ownerInfo.bamValueOrNull(),
        "latest_audit_info" to latestAuditInfo.bamValueOrNull(),
        "favorite_info" to favoriteInfo.bamValueOrNull(),
        "folder_info" to folderInfo.bamValueOrNull(),
        "project_type" to projectType.bamValueOrNull(),
        "app_type" to appType.bamValueOrNull(),
        "collaboration_info" to collaborationInfo.bamValueOrNull(),
        "other_info" to otherInfo.bamValueOrNull()
    )

    companion object {
        // A null input object gives a null result. Otherwise each key is looked up in fields on
        // its own, so an absent or unreadable entry affects only its own property.
        fun fromJson(json: BamValue.ObjectValue?): SearchIntelligenceData? {
            if (json == null) return null
            // Nine sections go through readObject with a nested fromJson. type, projectType and
            // appType instead pass the raw field value straight to their own fromJson, which then
            // decides what to do with an absent or non-object value.
            return SearchIntelligenceData(
                basicInfo = json.fields["basic_info"].readObject { IntelligenceCommonStructIntelligenceBasicInfo.fromJson(it) },
                type = IntelligenceCommonStructIntelligenceType.fromJson(json.fields["type"]),
                publishInfo = json.fields["publish_info"].readObject { SearchIntelligencePublishInfo.fromJson(it) },
                permissionInfo = json.fields["permission_info"].readObject { SearchIntelligencePermissionInfo.fromJson(it) },
                ownerInfo = json.fields["owner_info"].readObject { CommonStructUser.fromJson(it) },
                latestAuditInfo = json.fields["latest_audit_info"].readObject { CommonStructAuditInfo.fromJson(it) },
                favoriteInfo = json.fields["favorite_info"].readObject { SearchFavoriteInfo.fromJson(it) },
                folderInfo = json.fields["folder_info"].readObject { CommonStructFolderInfo.fromJson(it) },
                projectType = IntelligenceCommonStructProjectType.fromJson(json.fields["project_type"]),
                appType = IntelligenceCommonStructAPPType.fromJson(json.fields["app_type"]),
                collaborationInfo = json.fields["collaboration_info"].readObject { SearchCollaborationInfo.fromJson(it) },
                otherInfo = json.fields["other_info"].readObject { SearchOtherInfo.fromJson(it) }
            )
        }
    }
}
