/*
 * Models the reply to a send-invoice-email call: a numeric code, a message and a nested
 * OrderSendInvoiceEmailData, all nullable. toJson and the companion fromJson map these to and from
 * a BamValue object under the same three keys.
 */
package com.elroren.api.trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Any non-null object yields an instance; a missing key looks up as null and is passed to
        // its read helper as is.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicSendInvoiceEmailResponse? {
            if (json == null) return null
            return OrderPublicSendInvoiceEmailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { OrderSendInvoiceEmailData.fromJson(it) },
            )
        }
    }
}
