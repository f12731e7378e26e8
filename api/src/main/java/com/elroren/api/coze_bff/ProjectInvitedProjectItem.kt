/*
 * Converts one invited-project record between its wire JSON object and a Kotlin data class. toJson
 * and fromJson use the same snake_case keys. The ID and time fields are held as Strings but are
 * written with bamInt64NumberOrNull and read with readInt64. The project type passes through
 * ProjectInvitedProjectType's wire values.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectInvitedProjectItem(
    val projectId: String? = null,
    val projectName: String? = null,
    val inviterName: String? = null,
    val inviterAvatarUrl: String? = null,
    val inviterUserId: String? = null,
    val inviterAccountId: String? = null,
    val inviteTime: String? = null,
    val projectType: ProjectInvitedProjectType? = null,
) : BamJsonSerializable {
    /**
     * Keys here must stay identical to those read in fromJson, or a round trip would lose fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "project_name" to bamValueOrNull(projectName),
        "inviter_name" to bamValueOrNull(inviterName),
        "inviter_avatar_url" to bamValueOrNull(inviterAvatarUrl),
        "inviter_user_id" to bamInt64NumberOrNull(inviterUserId),
        "inviter_account_id" to bamInt64NumberOrNull(inviterAccountId),
        "invite_time" to bamInt64NumberOrNull(inviteTime),
        "project_type" to bamValueOrNull(projectType)
    )

    companion object {
        // Returns null only when the object itself is null.
        fun fromJson(json: BamValue.ObjectValue?): ProjectInvitedProjectItem? {
            if (json == null) return null
            // A project_type value that matches no enum entry yields a null projectType rather
            // than an error.
            return ProjectInvitedProjectItem(
                projectId = readInt64(json.fields["project_id"]),
                projectName = readString(json.fields["project_name"]),
                inviterName = readString(json.fields["inviter_name"]),
                inviterAvatarUrl = readString(json.fields["inviter_avatar_url"]),
                inviterUserId = readInt64(json.fields["inviter_user_id"]),
                inviterAccountId = readInt64(json.fields["inviter_account_id"]),
                inviteTime = readInt64(json.fields["invite_time"]),
                projectType = ProjectInvitedProjectType.fromJson(json.fields["project_type"])
            )
        }
    }
}
