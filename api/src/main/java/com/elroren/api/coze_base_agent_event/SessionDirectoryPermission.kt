/*
 * Pairs a directory path with its file permissions and converts both to and from a BamValue
 * object. The nested permissions object is written by bamValueOrNull and read back by
 * SessionFilePermissions.fromJson, so that class defines its layout.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionDirectoryPermission(
    val path: String? = null,
    val permissions: SessionFilePermissions? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "permissions" to bamValueOrNull(permissions),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionDirectoryPermission? = if (json == null) null else SessionDirectoryPermission(
            path = readString(json.fields["path"]),
            permissions = readObject(json.fields["permissions"]) { SessionFilePermissions.fromJson(it) },
        )
    }
}
