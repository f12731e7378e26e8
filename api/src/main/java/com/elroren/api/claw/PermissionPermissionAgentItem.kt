/*
 * Describes one agent that holds a permission, with its name, avatar, scope, permission id and
 * creation time. It converts to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PermissionPermissionAgentItem(
    val clawId: String? = null,
    val clawName: String? = null,
    val clawAvatar: String? = null,
    val scope: PermissionPermissionScope? = null,
    val permissionId: String? = null,
    val createdAt: String? = null,
) : BamJsonSerializable {
    /**
     * permission_id and created_at are held as Strings but go through the int64 helpers, here and
     * in fromJson. The three claw text fields use the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(clawId),
        "claw_name" to bamValueOrNull(clawName),
        "claw_avatar" to bamValueOrNull(clawAvatar),
        "scope" to bamValueOrNull(scope),
        "permission_id" to bamInt64NumberOrNull(permissionId),
        "created_at" to bamInt64NumberOrNull(createdAt),
    )
    companion object {
        // A null object returns null. The raw scope value is resolved by
        // PermissionPermissionScope.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PermissionPermissionAgentItem? = if (json == null) null else PermissionPermissionAgentItem(
            clawId = readString(json.fields["claw_id"]),
            clawName = readString(json.fields["claw_name"]),
            clawAvatar = readString(json.fields["claw_avatar"]),
            scope = PermissionPermissionScope.fromJson(json.fields["scope"]),
            permissionId = readInt64(json.fields["permission_id"]),
            createdAt = readInt64(json.fields["created_at"]),
        )
    }
}
