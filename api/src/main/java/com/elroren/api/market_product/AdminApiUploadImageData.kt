/*
 * Holds the uri and url returned for an uploaded image and converts them to and from a BamValue
 * object. The upload response in this package builds it from its nested "data" field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiUploadImageData(
    val uri: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "url" to bamValueOrNull(url),
    )

    companion object {
        // Returns null for a null object.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUploadImageData? =
            json?.let {
                AdminApiUploadImageData(
                    uri = readString(it.fields["uri"]),
                    url = readString(it.fields["url"]),
                )
            }
    }
}
