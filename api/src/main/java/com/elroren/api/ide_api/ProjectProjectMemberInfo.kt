/*
 * Converts a project member entry to and from a BamValue object that nests a user info object and
 * two enum values beside a plain online flag. fromJson hands each nested value to that type's own
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

public data class ProjectProjectMemberInfo(
    public val userInfo: ProjectUserInfo? = null,
    public val inviteStatus: ProjectProjectCollaboratorStatus? = null,
    public val isOnline: Boolean? = null,
    public val role: ProjectVibeProjectMemberRole? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_info" to bamValueOrNull(userInfo),
            "invite_status" to bamValueOrNull(inviteStatus),
            "is_online" to bamValueOrNull(isOnline),
            "role" to bamValueOrNull(role),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectProjectMemberInfo? {
            if (json == null) {
                return null
            }

            // user_info goes through readObject with a converter lambda, while the two enums
            // receive the raw field value directly. Any field that decodes to null leaves its
            // property null.
            return ProjectProjectMemberInfo(
                readObject(json.fields["user_info"]) { value -> ProjectUserInfo.fromJson(value) },
                ProjectProjectCollaboratorStatus.fromJson(json.fields["invite_status"]),
                readBoolean(json.fields["is_online"]),
                ProjectVibeProjectMemberRole.fromJson(json.fields["role"]),
            )
        }
    }
}
