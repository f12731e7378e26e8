/*
 * Request to withdraw invitations for members of a project inside a workspace. Each property maps
 * to a snake_case key, and fromJson decodes the "invite_member" entries one by one through
 * ProjectInviteProjectUser.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectInviteCancelProjectInviteRequest(
    /**
     * 项目id
     */
    val projectId: String? = null,
    /**
     * 邀请对应成员
     */
    val inviteMember: List<ProjectInviteProjectUser>? = null,
    /**
     * 所在的工作空间ID
     */
    val workspaceId: String? = null
) : BamJsonSerializable {
    /**
     * Although projectId is a String, it is written with bamInt64NumberOrNull and read back with
     * readInt64, while workspaceId uses bamValueOrNull and readString. A change to how one
     * direction handles projectId needs the matching change in the other.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "invite_member" to bamValueOrNull(inviteMember),
        "workspace_id" to bamValueOrNull(workspaceId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteCancelProjectInviteRequest? {
            if (json == null) return null
            return ProjectInviteCancelProjectInviteRequest(
                projectId = readInt64(json.fields["project_id"]),
                inviteMember = readList(json.fields["invite_member"]) { item ->
                    readObject(item, ProjectInviteProjectUser.Companion::fromJson)
                },
                workspaceId = readString(json.fields["workspace_id"])
            )
        }
    }
}
