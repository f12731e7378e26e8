/*
 * Holds the code and message returned after a featured product is deleted, and converts them to
 * and from a BamValue object under the keys code and message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * The response data structure for delete a featured product.
 *
 * @param code Response code.
 * @param message Response message.
 */
data class AdminApiDeleteFeaturedProductResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteFeaturedProductResponse? {
            // A null object gives a null response; otherwise both fields are read independently.
            if (json == null) return null
            // The code is typed as a Double, so a whole-number code such as 200 is compared and
            // printed as 200.0 in Kotlin.
            return AdminApiDeleteFeaturedProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
