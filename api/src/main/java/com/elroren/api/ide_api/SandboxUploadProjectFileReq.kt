/*
 * Converts an upload request's content type and raw bytes to and from a BamValue object, and
 * toJson writes the same two keys that fromJson reads back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class SandboxUploadProjectFileReq(
    val contentType: String? = null,
    val body: ByteArray? = null
) : BamJsonSerializable {
    /**
     * The contentType property is stored under the key "Content-Type", not under its own name, so
     * both methods must use that spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Content-Type" to bamValueOrNull(contentType),
        "body" to bamValueOrNull(body)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxUploadProjectFileReq? = when (json) {
            null -> null
            else -> SandboxUploadProjectFileReq(
                contentType = json.fields["Content-Type"].readString(),
                body = json.fields["body"].readBinary()
            )
        }
    }
}
