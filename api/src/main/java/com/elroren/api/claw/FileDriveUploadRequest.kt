/*
 * Carries the fields of a file-drive upload and converts between this class and a BamValue object,
 * with one JSON key per property. toJson writes each property under its snake_case key, and the
 * companion's fromJson reads the same keys back. The two must be edited together, or a value
 * written by one will not be found by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileDriveUploadRequest(
    val volumeId: String? = null,
    val targetPath: String? = null,
    val name: String? = null,
    val fileContent: ByteArray? = null,
    val isDir: Boolean? = null,
    val contentType: String? = null
) : BamJsonSerializable {

    /**
     * volumeId is held as a String, but it is written through bamInt64NumberOrNull instead of
     * bamValueOrNull like the other fields, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "volume_id" to bamInt64NumberOrNull(volumeId),
            "target_path" to bamValueOrNull(targetPath),
            "name" to bamValueOrNull(name),
            "file_content" to bamValueOrNull(fileContent),
            "is_dir" to bamValueOrNull(isDir),
            "content_type" to bamValueOrNull(contentType)
        )
    }

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): FileDriveUploadRequest? {
            // A null object yields null, and any absent key leaves its property null because the
            // safe call skips the reader.
            if (json == null) return null
            return FileDriveUploadRequest(
                volumeId = json.fields["volume_id"]?.readInt64(),
                targetPath = json.fields["target_path"]?.readString(),
                name = json.fields["name"]?.readString(),
                fileContent = json.fields["file_content"]?.readBinary(),
                isDir = json.fields["is_dir"]?.readBoolean(),
                contentType = json.fields["content_type"]?.readString()
            )
        }
    }

}
