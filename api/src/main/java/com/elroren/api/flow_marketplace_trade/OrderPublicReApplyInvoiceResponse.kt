/*
 * Holds the reply to an invoice re-application as a code, a message and a nested
 * OrderApplyInvoiceData, and converts it to and from a BamValue object. toJson and fromJson use
 * the same three keys, so one can read back what the other wrote.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicReApplyInvoiceResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: OrderApplyInvoiceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // Returns null only for a null input. Otherwise each property is read from its own key,
        // and the nested data goes through OrderApplyInvoiceData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicReApplyInvoiceResponse? {
            if (json == null) return null
            return OrderPublicReApplyInvoiceResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { OrderApplyInvoiceData.fromJson(it) }
            )
        }
    }
}
