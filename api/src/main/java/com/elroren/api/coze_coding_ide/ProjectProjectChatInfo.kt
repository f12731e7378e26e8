/*
 * Maps a project's chat-list entry to and from the BamValue object form used by the api package.
 * toJson writes every property under a fixed snake_case key, and the companion fromJson reads the
 * same keys back. Renaming a key must therefore be done in both places to keep a round trip
 * intact. No call order or shared state is involved, because each instance is an immutable data
 * class.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * All 19 properties are nullable and default to null, so an instance can be built with only the
 * fields a caller has. Counts such as memberCount are held as Double, not Int.
 */
data class ProjectProjectChatInfo(
    val projectId: String? = null,
    val spaceId: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val projectName: String? = null,
    val projectDescription: String? = null,
    val projectIconUrl: String? = null,
    val creatorId: String? = null,
    val lastSessionTime: String? = null,
    val lastSessionContent: String? = null,
    val hasUnreadMsg: Boolean? = null,
    val isPinned: Boolean? = null,
    val pinTime: String? = null,
    val createTime: String? = null,
    val sortKey: String? = null,
    val isOnboardingProject: Boolean? = null,
    val memberCount: Double? = null,
    val lastSessionOriginContent: String? = null,
    val unreadMsgCount: Double? = null,
    val pendingJoinApplyCount: Double? = null
) : BamJsonSerializable {
    /**
     * The key names here mirror the ones read in fromJson. projectType is passed as a
     * ProjectVibeProjectType value rather than a string, which leaves its encoding to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "space_id" to bamValueOrNull(spaceId),
        "project_type" to bamValueOrNull(projectType),
        "project_name" to bamValueOrNull(projectName),
        "project_description" to bamValueOrNull(projectDescription),
        "project_icon_url" to bamValueOrNull(projectIconUrl),
        "creator_id" to bamValueOrNull(creatorId),
        "last_session_time" to bamValueOrNull(lastSessionTime),
        "last_session_content" to bamValueOrNull(lastSessionContent),
        "has_unread_msg" to bamValueOrNull(hasUnreadMsg),
        "is_pinned" to bamValueOrNull(isPinned),
        "pin_time" to bamValueOrNull(pinTime),
        "create_time" to bamValueOrNull(createTime),
        "sort_key" to bamValueOrNull(sortKey),
        "is_onboarding_project" to bamValueOrNull(isOnboardingProject),
        "member_count" to bamValueOrNull(memberCount),
        "last_session_origin_content" to bamValueOrNull(lastSessionOriginContent),
        "unread_msg_count" to bamValueOrNull(unreadMsgCount),
        "pending_join_apply_count" to bamValueOrNull(pendingJoinApplyCount)
    )

    companion object {
        // Builds an instance from a parsed object, reading each key with the reader that matches
        // the property's type. project_type is the one field decoded by its own type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectChatInfo? {
            // A null object yields null rather than an instance with every field null.
            if (json == null) return null
            // Named arguments keep each key bound to its property regardless of declaration order.
            return ProjectProjectChatInfo(
                projectId = readString(json.fields["project_id"]),
                spaceId = readString(json.fields["space_id"]),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                projectName = readString(json.fields["project_name"]),
                projectDescription = readString(json.fields["project_description"]),
                projectIconUrl = readString(json.fields["project_icon_url"]),
                creatorId = readString(json.fields["creator_id"]),
                lastSessionTime = readString(json.fields["last_session_time"]),
                lastSessionContent = readString(json.fields["last_session_content"]),
                hasUnreadMsg = readBoolean(json.fields["has_unread_msg"]),
                isPinned = readBoolean(json.fields["is_pinned"]),
                pinTime = readString(json.fields["pin_time"]),
                createTime = readString(json.fields["create_time"]),
                sortKey = readString(json.fields["sort_key"]),
                isOnboardingProject = readBoolean(json.fields["is_onboarding_project"]),
                memberCount = readDouble(json.fields["member_count"]),
                lastSessionOriginContent = readString(json.fields["last_session_origin_content"]),
                unreadMsgCount = readDouble(json.fields["unread_msg_count"]),
                pendingJoinApplyCount = readDouble(json.fields["pending_join_apply_count"]),
            )
        }
    }
}
