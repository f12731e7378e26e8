/*
 * Maps a pending invitation between its Kotlin properties and a BamValue object keyed by
 * snake_case names. toJson builds the object, and the companion fromJson reads the same keys back,
 * so the two key lists must stay in step or a round trip loses a value. Every property is nullable
 * with a null default.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PermissionApiPendingInvitationItem(
    val resourceType: Double? = null,
    val resourceId: String? = null,
    val inviterUserId: String? = null,
    val expireAt: String? = null,
    val createdAt: String? = null,
    val inviterName: String? = null,
    val inviterAvatarUrl: String? = null,
    val projectName: String? = null,
    val projectIconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "resource_type" to bamValueOrNull(resourceType),
            "resource_id" to bamValueOrNull(resourceId),
            "inviter_user_id" to bamValueOrNull(inviterUserId),
            "expire_at" to bamInt64NumberOrNull(expireAt),
            "created_at" to bamInt64NumberOrNull(createdAt),
            "inviter_name" to bamValueOrNull(inviterName),
            "inviter_avatar_url" to bamValueOrNull(inviterAvatarUrl),
            "project_name" to bamValueOrNull(projectName),
            "project_icon_url" to bamValueOrNull(projectIconUrl),
        )

    companion object {
        // Returns null only for a null json; otherwise it always builds an item, whichever keys
        // are present.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiPendingInvitationItem? =
            json?.let {
                PermissionApiPendingInvitationItem(
                    resourceType = readDouble(it.fields["resource_type"]),
                    resourceId = readString(it.fields["resource_id"]),
                    inviterUserId = readString(it.fields["inviter_user_id"]),
                    expireAt = readInt64(it.fields["expire_at"]),
                    createdAt = readInt64(it.fields["created_at"]),
                    inviterName = readString(it.fields["inviter_name"]),
                    inviterAvatarUrl = readString(it.fields["inviter_avatar_url"]),
                    projectName = readString(it.fields["project_name"]),
                    projectIconUrl = readString(it.fields["project_icon_url"]),
                )
            }
    }
}
