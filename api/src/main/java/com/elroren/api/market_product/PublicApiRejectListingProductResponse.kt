/*
 * Converts a reject-listing response, made of a numeric code and a message, to and from a BamValue
 * object: toJson writes both fields and the companion fromJson reads them back under the same
 * keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Reject listing product response
 *
 * @property code Code
 * @property message Message
 */
public data class PublicApiRejectListingProductResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    /**
     * The code is a Double on both sides, written with bamValueOrNull and read back with
     * readDouble.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiRejectListingProductResponse? {
            if (json == null) return null
            return PublicApiRejectListingProductResponse(
                code = readDouble((json.fields["code"])),
                message = readString((json.fields["message"])),
            )
        }
    }
}
