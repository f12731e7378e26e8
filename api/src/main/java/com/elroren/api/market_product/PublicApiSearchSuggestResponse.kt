/*
 * Wraps a search suggestion reply as a code, a message and a data payload, converting it to and
 * from a BamValue object tree with the same keys in toJson and fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSearchSuggestResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiSearchSuggestResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        /**
         * A null input yields null; the data field is parsed through readObject, which passes the
         * nested object to PublicApiSearchSuggestResponseData.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSearchSuggestResponse? {
            val jsonObject = json ?: return null
            return PublicApiSearchSuggestResponse(
                code = readDouble(jsonObject.fields["code"]),
                message = readString(jsonObject.fields["message"]),
                data = readObject(jsonObject.fields["data"]) { value -> PublicApiSearchSuggestResponseData.fromJson(value) },
            )
        }
    }
}
