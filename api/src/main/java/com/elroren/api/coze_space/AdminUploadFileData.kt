/*
 * Describes a file stored by the admin upload as a URI and a URL under the keys file_uri and
 * file_url. toJson and fromJson mirror each other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminUploadFileData(
    val fileUri: String? = null,
    val fileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_uri" to bamValueOrNull(this.fileUri),
            "file_url" to bamValueOrNull(this.fileUrl),
        )
    }

    companion object {
        /**
         * A null object yields null, and any missing key leaves that field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminUploadFileData? {
            if (json == null) {
                return null
            }
            return AdminUploadFileData(
                fileUri = readString(json.fields["file_uri"]),
                fileUrl = readString(json.fields["file_url"]),
            )
        }
    }
}
