/*
 * Holds one workspace entry with its inviter and invite time as eight optional strings, and
 * converts it to and from a BamValue object. toJson writes each property under a snake_case key
 * and fromJson reads those same keys back through readString, so the two key lists must stay in
 * step for a round trip to give back equal data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * InvitedWorkspaceItem
 *
 * 用户已加入的工作空间条目
 */
data class ProjectInviteInvitedWorkspaceItem(
    val workspaceId: String? = null,

    val workspaceName: String? = null,

    val workspaceDescription: String? = null,

    val inviterUserId: String? = null,

    val inviterAccountId: String? = null,

    val inviterName: String? = null,

    val inviterAvatarUrl: String? = null,

    val inviteTime: String? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson; every value goes through bamValueOrNull
     * whether or not it is null, so how an absent property appears in the output is up to that
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspace_id" to bamValueOrNull(workspaceId),
            "workspace_name" to bamValueOrNull(workspaceName),
            "workspace_description" to bamValueOrNull(workspaceDescription),
            "inviter_user_id" to bamValueOrNull(inviterUserId),
            "inviter_account_id" to bamValueOrNull(inviterAccountId),
            "inviter_name" to bamValueOrNull(inviterName),
            "inviter_avatar_url" to bamValueOrNull(inviterAvatarUrl),
            "invite_time" to bamValueOrNull(inviteTime),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteInvitedWorkspaceItem? {
            // A null object gives a null item rather than an item with all fields null, so callers
            // can tell a missing entry from an empty one.
            if (json == null) return null
            return ProjectInviteInvitedWorkspaceItem(
                workspaceId = readString(json.fields["workspace_id"]),
                workspaceName = readString(json.fields["workspace_name"]),
                workspaceDescription = readString(json.fields["workspace_description"]),
                inviterUserId = readString(json.fields["inviter_user_id"]),
                inviterAccountId = readString(json.fields["inviter_account_id"]),
                inviterName = readString(json.fields["inviter_name"]),
                inviterAvatarUrl = readString(json.fields["inviter_avatar_url"]),
                inviteTime = readString(json.fields["invite_time"])
            )
        }
    }
}
