/*
 * Maps a recent collaborator invitee between Kotlin properties and a BamValue object keyed by
 * snake_case names. toJson writes all five string properties with bamValueOrNull, and fromJson
 * reads the same keys with readString, so a key renamed in one place must be renamed in the other.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PermissionApiRecentCollaboratorInviteeItem(
    val userId: String? = null,
    val organizationId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val userName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "user_id" to bamValueOrNull(userId),
            "organization_id" to bamValueOrNull(organizationId),
            "nickname" to bamValueOrNull(nickname),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "user_name" to bamValueOrNull(userName),
        )

    companion object {
        // A null json yields null; any other object always yields an invitee, even when none of
        // the keys are present.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiRecentCollaboratorInviteeItem? =
            json?.let {
                PermissionApiRecentCollaboratorInviteeItem(
                    userId = readString(it.fields["user_id"]),
                    organizationId = readString(it.fields["organization_id"]),
                    nickname = readString(it.fields["nickname"]),
                    avatarUrl = readString(it.fields["avatar_url"]),
                    userName = readString(it.fields["user_name"]),
                )
            }
    }
}
