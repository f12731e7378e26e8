/*
 * Maps a listing rejection response's code and message to and from a BamValue object, with toJson
 * and fromJson using the same "code" and "message" keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiRejectListingProductResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // Returns null for null json; otherwise the code comes from readDouble and the message
        // from readString.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiRejectListingProductResponse? = json?.let {
            AdminApiRejectListingProductResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}
