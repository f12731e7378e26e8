/*
 * Wraps a product detail reply as a numeric code, a message and a PublicApiGlobalProduct payload,
 * mapped to and from a BamValue object under code, message and data. It has the same shape as the
 * feed list response, and only the decoder for data differs: readObject hands the field to
 * PublicApiGlobalProduct.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetGlobalProductDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val `data`: PublicApiGlobalProduct? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(`data`)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetGlobalProductDetailResponse? {
            // A null input returns null before any field is read.
            json ?: return null
            return PublicApiGetGlobalProductDetailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) { PublicApiGlobalProduct.fromJson(it) }
            )
        }
    }
}
