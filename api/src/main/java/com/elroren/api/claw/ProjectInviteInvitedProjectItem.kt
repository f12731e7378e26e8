/*
 * Describes one project invitation: the project, the inviter's name, avatar and ids, the invite
 * time, numeric type codes and the workspace. toJson and the companion fromJson use the same
 * thirteen snake_case keys, pairing each int64 writer with readInt64 and each plain writer with
 * readString, readDouble or the target-type parser.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built with only the fields at hand.
 */
data class ProjectInviteInvitedProjectItem(
    val projectId: String? = null,
    val projectName: String? = null,
    val inviterName: String? = null,
    val inviterAvatarUrl: String? = null,
    val inviterUserId: String? = null,
    val inviterAccountId: String? = null,
    val type: Double? = null,
    val subType: Double? = null,
    val inviteTime: String? = null,
    val workspaceId: String? = null,
    val targetType: CommonCollaborationTargetType? = null,
    val workspaceName: String? = null,
    val workspaceDescription: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // project_id, inviter_user_id, inviter_account_id and invite_time are Strings in Kotlin
        // but go out through bamInt64NumberOrNull, so they are written as 64-bit numbers;
        // workspace_id, though an id, is passed as-is to bamValueOrNull.
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "project_name" to bamValueOrNull(projectName),
            "inviter_name" to bamValueOrNull(inviterName),
            "inviter_avatar_url" to bamValueOrNull(inviterAvatarUrl),
            "inviter_user_id" to bamInt64NumberOrNull(inviterUserId),
            "inviter_account_id" to bamInt64NumberOrNull(inviterAccountId),
            "type" to bamValueOrNull(type),
            "sub_type" to bamValueOrNull(subType),
            "invite_time" to bamInt64NumberOrNull(inviteTime),
            "workspace_id" to bamValueOrNull(workspaceId),
            "target_type" to bamValueOrNull(targetType),
            "workspace_name" to bamValueOrNull(workspaceName),
            "workspace_description" to bamValueOrNull(workspaceDescription),
        )
    }

    companion object {
        /**
         * Returns null only for a null json; target_type is handed as the raw field value to
         * CommonCollaborationTargetType.fromJson instead of a read helper, and type and sub_type
         * come back as Doubles from readDouble.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteInvitedProjectItem? = json?.let {
            ProjectInviteInvitedProjectItem(
                projectId = readInt64(it.fields["project_id"]),
                projectName = readString(it.fields["project_name"]),
                inviterName = readString(it.fields["inviter_name"]),
                inviterAvatarUrl = readString(it.fields["inviter_avatar_url"]),
                inviterUserId = readInt64(it.fields["inviter_user_id"]),
                inviterAccountId = readInt64(it.fields["inviter_account_id"]),
                type = readDouble(it.fields["type"]),
                subType = readDouble(it.fields["sub_type"]),
                inviteTime = readInt64(it.fields["invite_time"]),
                workspaceId = readString(it.fields["workspace_id"]),
                targetType = CommonCollaborationTargetType.fromJson(it.fields["target_type"]),
                workspaceName = readString(it.fields["workspace_name"]),
                workspaceDescription = readString(it.fields["workspace_description"]),
            )
        }
    }
}
