/*
 * Wraps the image payload sent for an upload as a single "data" string and converts it to and from
 * a BamValue object under that key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiUploadImageRequest(
    val data: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input gives null, not an empty request.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiUploadImageRequest? =
            json?.let {
                AdminApiUploadImageRequest(
                    data = readString(it.fields["data"]),
                )
            }
    }
}
