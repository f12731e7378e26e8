/*
 * Carries landing-page details for joining a project or workspace, such as names and avatars,
 * counts, status codes, a jump URL and workspace fields, and converts them to and from a BamValue
 * object. toJson and fromJson map each camelCase property to a snake_case key. The two keep the
 * same key set, so an object written by one can be read by the other. Every property is nullable
 * with a null default, so a partial object still builds.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 项目加入落地页信息
 */
data class ProjectJoinGetJoinLandingData(
    /**
     * 项目ID
     */
    val projectId: String? = null,
    /**
     * 项目名称
     */
    val projectName: String? = null,
    /**
     * 项目头像
     */
    val projectAvatarUrl: String? = null,
    /**
     * 分享者昵称
     */
    val shareName: String? = null,
    /**
     * 分享者头像url
     */
    val shareAvatarUrl: String? = null,
    /**
     * 项目owner昵称
     */
    val ownerName: String? = null,
    /**
     * 项目owner头像url
     */
    val ownerAvatarUrl: String? = null,
    /**
     * 项目成员数量
     */
    val memberCount: Double? = null,
    /**
     * 是否是编程
     */
    val isProgramming: Boolean? = null,
    /**
     * 链接状态
     */
    val linkStatus: Double? = null,
    /**
     * 我的关系
     */
    val myRelation: Double? = null,
    /**
     * 跳转链接
     */
    val jumpUrl: String? = null,
    /**
     * 项目类型
     */
    val projectType: Double? = null,
    /**
     * 主帐号 id
     */
    val accountId: String? = null,
    /**
     * 空间 id
     */
    val workspaceId: String? = null,
    /**
     * 目标类型
     */
    val targetType: CommonCollaborationTargetType? = null,
    /**
     * 空间名
     */
    val workspaceName: String? = null,
    /**
     * 空间描述
     */
    val workspaceDescription: String? = null,
) : BamJsonSerializable {
    /**
     * Writes all eighteen keys. project_id and account_id go through bamInt64NumberOrNull even
     * though both properties are Strings, while workspace_id, also a String, uses plain
     * bamValueOrNull. Changing an ID field's helper here therefore needs the matching reader in
     * fromJson changed too.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "project_name" to bamValueOrNull(projectName),
        "project_avatar_url" to bamValueOrNull(projectAvatarUrl),
        "share_name" to bamValueOrNull(shareName),
        "share_avatar_url" to bamValueOrNull(shareAvatarUrl),
        "owner_name" to bamValueOrNull(ownerName),
        "owner_avatar_url" to bamValueOrNull(ownerAvatarUrl),
        "member_count" to bamValueOrNull(memberCount),
        "is_programming" to bamValueOrNull(isProgramming),
        "link_status" to bamValueOrNull(linkStatus),
        "my_relation" to bamValueOrNull(myRelation),
        "jump_url" to bamValueOrNull(jumpUrl),
        "project_type" to bamValueOrNull(projectType),
        "account_id" to bamInt64NumberOrNull(accountId),
        "workspace_id" to bamValueOrNull(workspaceId),
        "target_type" to bamValueOrNull(targetType),
        "workspace_name" to bamValueOrNull(workspaceName),
        "workspace_description" to bamValueOrNull(workspaceDescription),
    )

    companion object {
        // Returns null only when the whole object is null. Each key is looked up on its own, so a
        // missing key gives a null lookup that is passed to that field's reader.
        fun fromJson(json: BamValue.ObjectValue?): ProjectJoinGetJoinLandingData? {
            if (json == null) return null
            // The readers mirror toJson: project_id and account_id use readInt64 to match the
            // int64 writer, and the numeric codes use readDouble. target_type is handed as a raw
            // value to CommonCollaborationTargetType.fromJson instead of a generic reader, so its
            // decoding rules live in that type.
            return ProjectJoinGetJoinLandingData(
                projectId = readInt64(json.fields["project_id"]),
                projectName = readString(json.fields["project_name"]),
                projectAvatarUrl = readString(json.fields["project_avatar_url"]),
                shareName = readString(json.fields["share_name"]),
                shareAvatarUrl = readString(json.fields["share_avatar_url"]),
                ownerName = readString(json.fields["owner_name"]),
                ownerAvatarUrl = readString(json.fields["owner_avatar_url"]),
                memberCount = readDouble(json.fields["member_count"]),
                isProgramming = readBoolean(json.fields["is_programming"]),
                linkStatus = readDouble(json.fields["link_status"]),
                myRelation = readDouble(json.fields["my_relation"]),
                jumpUrl = readString(json.fields["jump_url"]),
                projectType = readDouble(json.fields["project_type"]),
                accountId = readInt64(json.fields["account_id"]),
                workspaceId = readString(json.fields["workspace_id"]),
                targetType = CommonCollaborationTargetType.fromJson(json.fields["target_type"]),
                workspaceName = readString(json.fields["workspace_name"]),
                workspaceDescription = readString(json.fields["workspace_description"]),
            )
        }
    }
}
