/*
 * Converts a request that invites members and agents into a project to and from a BamValue object,
 * using the same four snake_case keys in toJson and the companion fromJson.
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

data class ProjectInviteInviteProjectUserRequest(
    val projectId: String? = null,
    val inviteMember: List<ProjectInviteProjectUser>? = null,
    val inviteAgent: List<String>? = null,
    val workspaceId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // projectId is a Kotlin String but goes out through bamInt64NumberOrNull and comes back
        // through readInt64, so on the wire it is a 64-bit number, while workspaceId goes through
        // bamValueOrNull and readString unchanged.
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "invite_member" to bamValueOrNull(inviteMember),
            "invite_agent" to bamValueOrNull(inviteAgent),
            "workspace_id" to bamValueOrNull(workspaceId),
        )
    }

    companion object {
        /**
         * Returns null only when json is null; each invite_member element is read by readObject
         * into ProjectInviteProjectUser.fromJson, and each invite_agent element is read by
         * readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectInviteInviteProjectUserRequest? = json?.let {
            ProjectInviteInviteProjectUserRequest(
                projectId = readInt64(it.fields["project_id"]),
                inviteMember = readList(it.fields["invite_member"]) { value ->
                    readObject(value) { obj -> ProjectInviteProjectUser.fromJson(obj) }
                },
                inviteAgent = readList(it.fields["invite_agent"]) { value -> readString(value) },
                workspaceId = readString(it.fields["workspace_id"]),
            )
        }
    }
}
