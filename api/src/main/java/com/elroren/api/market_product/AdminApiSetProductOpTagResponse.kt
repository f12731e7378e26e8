/*
 * Holds the reply to a set-product-op-tag call, an optional numeric code and message, mapped to
 * and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiSetProductOpTagResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // Returns null only when handed null; otherwise it builds a response from the "code" and
        // "message" entries, which toJson writes under the same names.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductOpTagResponse? {
            if (json == null) {
                return null
            }
            return AdminApiSetProductOpTagResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
