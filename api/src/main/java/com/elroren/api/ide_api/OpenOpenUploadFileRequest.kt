/*
 * Converts an upload request, made of a content type and a raw byte body, to and from a BAM object
 * value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class OpenOpenUploadFileRequest(
    val contentType: String? = null,
    val body: ByteArray? = null
) : BamJsonSerializable {
    /**
     * The key "Content-Type" is spelled the same here and in fromJson, so a written object reads
     * back into the same fields.
     */
    override fun toJson() = bamObject(
        "Content-Type" to contentType.bamValueOrNull(),
        "body" to body.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenOpenUploadFileRequest? {
            if (json == null) return null
            return OpenOpenUploadFileRequest(
                contentType = json.fields["Content-Type"].readString(),
                body = json.fields["body"].readBinary()
            )
        }
    }
}
