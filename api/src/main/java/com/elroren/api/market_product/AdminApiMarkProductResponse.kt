/*
 * Holds the reply to a mark request, a numeric code and a message, and converts it to and from a
 * BamValue object under the keys code and message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AdminApiMarkProductResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiMarkProductResponse? {
            // A null object gives a null response, not one with both fields null.
            if (json == null) return null
            return AdminApiMarkProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
