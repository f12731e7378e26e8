/*
 * Maps a permission operation request to and from a BamValue object, pairing each Kotlin property
 * with a snake_case key. toJson writes every property through a helper chosen for its type.
 * fromJson reads the same keys back, and hands the enum-typed fields to their own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PermissionOperatePermissionRequest(
    val sessionId: String? = null,
    val action: PermissionPermissionAction? = null,
    val target: PermissionPermissionOperateTarget? = null,
    val permissionId: String? = null,
    val desktopId: String? = null,
    val scope: PermissionPermissionScope? = null,
    val clawId: String? = null,
    val filePath: String? = null,
) : BamJsonSerializable {
    /**
     * permission_id and desktop_id go through bamInt64NumberOrNull, while the other strings use
     * bamValueOrNull. Each key's writer here must match its reader in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamValueOrNull(sessionId),
        "action" to bamValueOrNull(action),
        "target" to bamValueOrNull(target),
        "permission_id" to bamInt64NumberOrNull(permissionId),
        "desktop_id" to bamInt64NumberOrNull(desktopId),
        "scope" to bamValueOrNull(scope),
        "claw_id" to bamValueOrNull(clawId),
        "file_path" to bamValueOrNull(filePath),
    )
    companion object {
        // A null object yields null; any other object builds a request from its fields.
        fun fromJson(json: BamValue.ObjectValue?): PermissionOperatePermissionRequest? = if (json == null) null else PermissionOperatePermissionRequest(
            sessionId = readString(json.fields["session_id"]),
            action = PermissionPermissionAction.fromJson(json.fields["action"]),
            target = PermissionPermissionOperateTarget.fromJson(json.fields["target"]),
            permissionId = readInt64(json.fields["permission_id"]),
            desktopId = readInt64(json.fields["desktop_id"]),
            scope = PermissionPermissionScope.fromJson(json.fields["scope"]),
            clawId = readString(json.fields["claw_id"]),
            filePath = readString(json.fields["file_path"]),
        )
    }
}
