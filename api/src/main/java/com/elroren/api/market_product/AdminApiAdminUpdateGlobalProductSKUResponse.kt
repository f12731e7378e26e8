/*
 * Holds the result of the global SKU update call as a numeric code and a message, written and read
 * under the keys code and message.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiAdminUpdateGlobalProductSKUResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminUpdateGlobalProductSKUResponse? {
            // A null object gives null instead of a response with default fields.
            if (json == null) return null
            return AdminApiAdminUpdateGlobalProductSKUResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
