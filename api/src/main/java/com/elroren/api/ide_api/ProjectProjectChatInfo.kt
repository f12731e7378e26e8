/*
 * Holds one project entry of a chat list as an immutable record with every field optional, and
 * converts it to and from a BamValue object. fromJson reads each field by its snake_case key, and
 * toJson writes the same nineteen keys back. The two methods must be changed together when a field
 * is added or renamed. Decoding the project type is handed to ProjectVibeProjectType. Times and
 * sort keys stay strings, and counts are held as doubles.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property defaults to null, so callers can build a partial record with named arguments and
 * leave out whatever they do not know.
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
    val pendingJoinApplyCount: Double? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null rather than an empty record. Otherwise a record is always
         * built, and each property comes from the reader that matches its declared type.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectChatInfo? {
            if (json == null) return null
            // Counts go through readDouble, so a member count arriving as the number 3 is stored
            // as 3.0, and callers needing an integer must convert it themselves.
            return ProjectProjectChatInfo(
                projectId = json.fields["project_id"].readString(),
                spaceId = json.fields["space_id"].readString(),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                projectName = json.fields["project_name"].readString(),
                projectDescription = json.fields["project_description"].readString(),
                projectIconUrl = json.fields["project_icon_url"].readString(),
                creatorId = json.fields["creator_id"].readString(),
                lastSessionTime = json.fields["last_session_time"].readString(),
                lastSessionContent = json.fields["last_session_content"].readString(),
                hasUnreadMsg = json.fields["has_unread_msg"].readBoolean(),
                isPinned = json.fields["is_pinned"].readBoolean(),
                pinTime = json.fields["pin_time"].readString(),
                createTime = json.fields["create_time"].readString(),
                sortKey = json.fields["sort_key"].readString(),
                isOnboardingProject = json.fields["is_onboarding_project"].readBoolean(),
                memberCount = json.fields["member_count"].readDouble(),
                lastSessionOriginContent = json.fields["last_session_origin_content"].readString(),
                unreadMsgCount = json.fields["unread_msg_count"].readDouble(),
                pendingJoinApplyCount = json.fields["pending_join_apply_count"].readDouble(),
            )
        }
    }

    /**
     * Writes each property under the same key fromJson reads, passing every nullable value, the
     * project type included, through bamValueOrNull. A record read by fromJson therefore keeps the
     * same keys when written back.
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
        "pending_join_apply_count" to bamValueOrNull(pendingJoinApplyCount),
    )
}
