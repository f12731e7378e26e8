/*
 * Holds one project member's user info, invite status, online flag and role, and converts them to
 * and from a BamValue object keyed by snake_case names. The nested user info and the two enum
 * fields are handled by their own types' fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class ProjectProjectMemberInfo(
    val userInfo: ProjectUserInfo? = null,
    val inviteStatus: ProjectProjectCollaboratorStatus? = null,
    val isOnline: Boolean? = null,
    val role: ProjectVibeProjectMemberRole? = null,
) : BamJsonSerializable {
    /**
     * Each property is passed to bamValueOrNull whether or not it is null, under the same key that
     * fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_info" to bamValueOrNull(userInfo),
        "invite_status" to bamValueOrNull(inviteStatus),
        "is_online" to bamValueOrNull(isOnline),
        "role" to bamValueOrNull(role),
    )

    companion object {
        // A null object gives a null member. Otherwise each property is read on its own from its
        // key, with user_info parsed through ProjectUserInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectMemberInfo? {
            if (json == null) return null
            return ProjectProjectMemberInfo(
                userInfo = readObject(json.fields["user_info"]) { ProjectUserInfo.fromJson(it) },
                inviteStatus = ProjectProjectCollaboratorStatus.fromJson(json.fields["invite_status"]),
                isOnline = readBoolean(json.fields["is_online"]),
                role = ProjectVibeProjectMemberRole.fromJson(json.fields["role"]),
            )
        }
    }
}
