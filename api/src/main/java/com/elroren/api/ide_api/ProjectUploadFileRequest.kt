/*
 * Carries an upload's content type and raw bytes as a BamValue object, keyed Content-Type and
 * data; fromJson reads the bytes back through readBinary and the type through readString.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class ProjectUploadFileRequest(
    val contentType: String? = null,
    val data: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Content-Type" to bamValueOrNull(contentType),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUploadFileRequest? {
            // Null input gives null, not an instance with both fields null.
            if (json == null) return null
            return ProjectUploadFileRequest(
                contentType = readString(json.fields["Content-Type"]),
                data = readBinary(json.fields["data"]),
            )
        }
    }
}
