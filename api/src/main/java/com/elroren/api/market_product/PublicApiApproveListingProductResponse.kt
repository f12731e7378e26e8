/*
 * Holds the code and message returned after a listing product is approved, and converts them to
 * and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiApproveListingProductResponse (
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiApproveListingProductResponse? {
            if (json == null) return null
            // code is read with readDouble, so a whole-number code such as 200 comes back as 200.0
            // in Kotlin, and comparisons against it must use Double values.
            return PublicApiApproveListingProductResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString()
            )
        }
    }
}
