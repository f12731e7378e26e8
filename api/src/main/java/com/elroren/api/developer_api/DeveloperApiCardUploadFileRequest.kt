/*
 * Carries a file-type label and the raw file bytes for a card file upload, and converts them to
 * and from a wire object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class DeveloperApiCardUploadFileRequest(
    val fileType: String? = null,
    val data: ByteArray? = null,
) : BamJsonSerializable {
    /**
     * The bytes are passed to bamValueOrNull just like the string field, and fromJson reads them
     * back with readBinary.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_type" to bamValueOrNull(fileType),
            "data" to bamValueOrNull(data),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardUploadFileRequest? {
            if (json == null) return null
            // A missing key becomes a null field, so a request with no data can still be built.
            return DeveloperApiCardUploadFileRequest(
                fileType = readString(json.fields["file_type"]),
                data = readBinary(json.fields["data"]),
            )
        }
    }
}
