/*
 * Holds a reply made of a numeric code and a message, written to and read from the keys code and
 * message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiUnListingProductResponse(
    public val code: Double? = null,
    public val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )
    }

    public companion object {
        /**
         * Returns null only when the object is null. Otherwise each key is looked up in fields and
         * handed to its own reader.
         */
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiUnListingProductResponse? {
            val _json = json ?: return null
            return PublicApiUnListingProductResponse(
                readDouble(_json.fields["code"]),
                readString(_json.fields["message"])
            )
        }
    }
}
