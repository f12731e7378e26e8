/*
 * Describes one search match: the matched file, its volume's id and name, and its directory path.
 * These map to and from a BamValue object with snake_case keys. The file itself is handled by
 * FileFile, so its shape is defined there.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveSearchHit(
    val file: FileFile? = null,
    val volumeId: String? = null,
    val volumeName: String? = null,
    val dirPath: String? = null
) : BamJsonSerializable {
    /**
     * volumeId is a String, yet it is written with bamInt64NumberOrNull, the form that readInt64
     * reads back in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file" to bamValueOrNull(file),
        "volume_id" to bamInt64NumberOrNull(volumeId),
        "volume_name" to bamValueOrNull(volumeName),
        "dir_path" to bamValueOrNull(dirPath),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveSearchHit? {
            if (json == null) return null
            return FileDriveSearchHit(
                file = readObject(json.fields["file"]) { FileFile.fromJson(it) },
                volumeId = readInt64(json.fields["volume_id"]),
                volumeName = readString(json.fields["volume_name"]),
                dirPath = readString(json.fields["dir_path"])
            )
        }
    }
}
