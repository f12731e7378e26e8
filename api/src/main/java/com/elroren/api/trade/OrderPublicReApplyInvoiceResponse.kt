/*
 * Holds the reply to a re-apply-invoice request, a numeric code, a message and nested invoice
 * application data, and converts it to and from a BamValue object with the keys code, message and
 * data.
 */
package com.elroren.api.trade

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
    val data: OrderApplyInvoiceData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicReApplyInvoiceResponse? {
            if (json == null) {
                return null
            }

            return OrderPublicReApplyInvoiceResponse(
                code = json.fields[("code")]?.readDouble(),
                message = json.fields[("message")]?.readString(),
                data = json.fields[("data")]?.readObject { v -> v.let { OrderApplyInvoiceData.fromJson((it as? BamValue.ObjectValue)) } }
            )
        }
    }
}
