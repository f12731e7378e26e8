/*
 * Wraps the search endpoint's reply: a numeric code, a message and an optional data payload,
 * converted to and from a BamValue object with the same three keys in toJson and fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSearchProductResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiSearchProductResponseData? = null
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
         * A null json gives a null response. data is decoded through readObject, which hands the
         * raw value to PublicApiSearchProductResponseData.fromJson, while code and message use the
         * scalar readers.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchProductResponse? {
            if (json == null) return null
            return PublicApiSearchProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { value -> PublicApiSearchProductResponseData.fromJson(value) }
            )
        }
    }
}
