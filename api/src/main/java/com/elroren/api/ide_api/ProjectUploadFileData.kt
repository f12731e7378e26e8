/*
 * Maps an upload result's two optional strings to and from a BamValue object under the keys
 * file_uri and file_url, so toJson and fromJson use the same names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectUploadFileData(
    val fileUri: String? = null,
    val fileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_uri" to bamValueOrNull(fileUri),
        "file_url" to bamValueOrNull(fileUrl),
    )

    companion object {
        // A null object gives null, not an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): ProjectUploadFileData? {
            if (json == null) return null
            return ProjectUploadFileData(
                fileUri = readString(json.fields["file_uri"]),
                fileUrl = readString(json.fields["file_url"]),
            )
        }
    }
}
