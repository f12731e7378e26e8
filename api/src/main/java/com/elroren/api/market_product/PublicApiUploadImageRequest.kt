/*
 * Wraps an image upload request as one data string, converted to and from a BamValue object under
 * the key data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiUploadImageRequest(
    val `data`: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUploadImageRequest? {
            // A null object returns null. A missing data key hands null from the map lookup to
            // readString.
            if (json == null) return null
            return PublicApiUploadImageRequest(
                readString(json.fields["data"]),
            )
        }
    }
}
