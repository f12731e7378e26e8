/*
 * Pairs an object name with file content given as a base64 string, and maps both to and from the
 * JSON keys object_name and content_base64.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class InternalCommonSaveFileToTosRequest(
    val objectName: String? = null,
    val contentBase64: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "object_name" to bamValueOrNull(objectName),
        "content_base64" to bamValueOrNull(contentBase64)
    )

    companion object {
        // A null object gives null; otherwise the content string is passed through as read, and no
        // base64 decoding happens here.
        fun fromJson(json: BamValue.ObjectValue?): InternalCommonSaveFileToTosRequest? {
            json ?: return null
            return InternalCommonSaveFileToTosRequest(
                readString(json.fields["object_name"]),
                readString(json.fields["content_base64"])
            )
        }
    }
}
