/*
 * Holds the reply to a set-product-labels call, an optional numeric code and message, mapped to
 * and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetProductLabelsResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductLabelsResponse? {
            // A null input object yields a null response, while any present object yields an
            // instance whose fields come from whatever readDouble and readString return for "code"
            // and "message".
            if (json == null) {
                return null
            }
            return AdminApiSetProductLabelsResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
