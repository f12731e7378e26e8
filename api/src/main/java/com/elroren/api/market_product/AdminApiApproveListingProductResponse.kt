/*
 * Carries the approve-listing reply as a numeric code and a message, and reads both back from a
 * BamValue object under the same keys that toJson writes.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiApproveListingProductResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiApproveListingProductResponse? {
            if (json == null) return null
            return AdminApiApproveListingProductResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
