/*
 * Wraps a product-detail reply as a numeric code, a message and a nested detail payload, and
 * converts it to and from the BamValue tree. The keys that toJson writes match the keys that
 * fromJson reads, so a reply survives a round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetProductDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetProductDetailData? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null. Otherwise each key is looked up once, and a missing key
         * reaches its reader as a null map lookup.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductDetailResponse? {
            if (json == null) return null
            return PublicApiGetProductDetailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiGetProductDetailData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )
}
