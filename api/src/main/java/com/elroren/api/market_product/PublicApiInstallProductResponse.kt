/*
 * Converts an install-product reply to and from a JSON object. toJson writes the keys code and
 * message, and the companion fromJson reads the same two keys back, so a change to one key name
 * must be made in both.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PublicApiInstallProductResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    public companion object {
        // A null input object returns null rather than a response with empty fields.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiInstallProductResponse? {
            if (json == null) {
                return null
            }
            return PublicApiInstallProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
