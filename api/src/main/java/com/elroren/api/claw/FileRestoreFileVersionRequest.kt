/*
 * Holds a request to restore a file version as four optional strings (file path, claw id, file URI
 * and version id), converted to and from a BamValue object. fromJson and toJson use the same
 * snake_case keys, so an object written by toJson is read back under the same names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileRestoreFileVersionRequest(
    val filePath: String? = null,
    val clawId: String? = null,
    val fileUri: String? = null,
    val versionId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives a null request, not a request with every field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileRestoreFileVersionRequest? {
            if (json == null) return null
            return FileRestoreFileVersionRequest(
                filePath = readString(json.fields["file_path"]),
                clawId = readString(json.fields["claw_id"]),
                fileUri = readString(json.fields["file_uri"]),
                versionId = readString(json.fields["version_id"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_path" to bamValueOrNull(filePath),
            "claw_id" to bamValueOrNull(clawId),
            "file_uri" to bamValueOrNull(fileUri),
            "version_id" to bamValueOrNull(versionId),
        )
}
