/*
 * Holds the reply to a send-invoice-email request as a code, a message and a nested
 * OrderSendInvoiceEmailData. It converts to and from a BamValue object, using the same three keys
 * in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicSendInvoiceEmailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: OrderSendInvoiceEmailData? = null,
) : BamJsonSerializable {
    /**
     * code is typed Double, so callers checking a status must compare with a Double, for example
     * code == 0.0 rather than code == 0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null input yields null rather than an empty response. The nested data object is built
        // by OrderSendInvoiceEmailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicSendInvoiceEmailResponse? {
            if (json == null) return null
            return OrderPublicSendInvoiceEmailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { OrderSendInvoiceEmailData.fromJson(it) }
            )
        }
    }
}
