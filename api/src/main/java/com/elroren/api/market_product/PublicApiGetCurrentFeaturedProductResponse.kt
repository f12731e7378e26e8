/*
 * Wraps a featured-product reply as code, message and data. toJson writes them and fromJson reads
 * them under the same keys, and the data payload goes to PublicApiGetCurrentFeaturedProductData
 * for its own decoding.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetCurrentFeaturedProductResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetCurrentFeaturedProductData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        /**
         * Null input yields null, and code is read through readDouble, so it holds a Double, not
         * an integer.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetCurrentFeaturedProductResponse? = if (json == null) null else PublicApiGetCurrentFeaturedProductResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { PublicApiGetCurrentFeaturedProductData.fromJson(it) }
        )
    }
}
