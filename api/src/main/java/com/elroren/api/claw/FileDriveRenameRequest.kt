/*
 * Describes a rename on a drive, made up of the volume, the current path and the new name, mapped
 * to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveRenameRequest(
    val volumeId: String? = null,
    val path: String? = null,
    val newName: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // volumeId is a String in Kotlin but is written with the Int64 helper and read back with
        // readInt64, so both sides must change together.
        return bamObject(
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "path" to bamValueOrNull(path),
            "new_name" to bamValueOrNull(newName)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveRenameRequest? {
            if (json == null) return null
            return FileDriveRenameRequest(
                volumeId = readInt64(json.fields["volume_id"]),
                path = readString(json.fields["path"]),
                newName = readString(json.fields["new_name"])
            )
        }
    }
}
