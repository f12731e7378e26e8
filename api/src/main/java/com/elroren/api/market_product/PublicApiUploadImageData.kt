/*
 * Models the data part of an image upload reply as two optional strings, uri and url. toJson
 * writes them and fromJson reads them under keys matching their property names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiUploadImageData(
    val uri: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "url" to bamValueOrNull(url),
    )

    companion object {
        // Null input yields null, and uri must be read before url to match the constructor.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUploadImageData? {
            if (json == null) return null
            return PublicApiUploadImageData(
                readString(json.fields["uri"]),
                readString(json.fields["url"]),
            )
        }
    }
}
