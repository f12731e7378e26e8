/*
 * Converts a session workspace, made of mounted volumes and a working-directory permission, to and
 * from a BamValue object. toJson and fromJson use the same two snake_case keys, and nested values
 * are handled by their own types' converters.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SessionWorkspace(
    val mountVolumes: List<SessionMountVolume>? = null,
    val workingDir: SessionDirectoryPermission? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mount_volumes" to bamValueOrNull(mountVolumes),
        "working_dir" to bamValueOrNull(workingDir),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionWorkspace? {
            if (json == null) return null
            return SessionWorkspace(
                mountVolumes = readList(json.fields["mount_volumes"]) { value ->
                    readObject(value) { SessionMountVolume.fromJson(it) }
                },
                workingDir = readObject(json.fields["working_dir"]) { SessionDirectoryPermission.fromJson(it) },
            )
        }
    }
}
