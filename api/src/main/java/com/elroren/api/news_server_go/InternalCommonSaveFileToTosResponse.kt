/*
 * Models the reply to a save-file request: an optional preview URL, numeric code and message.
 * toJson writes them under preview_url, code and message, and fromJson rebuilds them from those
 * keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class InternalCommonSaveFileToTosResponse(
    val previewUrl: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "preview_url" to bamValueOrNull(previewUrl),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // Returns null for a null object. Each key is looked up on its own, and the reads are
        // passed in constructor order: previewUrl, code, message.
        fun fromJson(json: BamValue.ObjectValue?): InternalCommonSaveFileToTosResponse? {
            json ?: return null
            return InternalCommonSaveFileToTosResponse(
                readString(json.fields["preview_url"]),
                readDouble(json.fields["code"]),
                readString(json.fields["message"])
            )
        }
    }
}
