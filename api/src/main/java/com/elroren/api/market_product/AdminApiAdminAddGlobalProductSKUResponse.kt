/*
 * Models the reply to adding SKUs to a global product as only a numeric code and a message, with
 * no data payload. Both fields are written to and read from a BamValue object under the keys
 * "code" and "message".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AdminApiAdminAddGlobalProductSKUResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminAddGlobalProductSKUResponse? {
            if (json == null) {
                return null
            }

            // As in the activate reply, the code is decoded as a Double, so a whole-number code
            // such as 200 becomes 200.0.
            return AdminApiAdminAddGlobalProductSKUResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
