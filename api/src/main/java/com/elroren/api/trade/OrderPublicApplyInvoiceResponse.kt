/*
 * Holds the reply to an invoice application, made of a numeric code, a message and a nested data
 * object, and converts it to and from the API's JSON object form. fromJson reads the code with
 * readDouble, so it is kept as a Double, and passes the data object to
 * OrderApplyInvoiceData.fromJson via readObject. toJson writes the same three keys back.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicApplyInvoiceResponse(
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
        // Null input yields null.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicApplyInvoiceResponse? {
            if (json == null) return null
            return OrderPublicApplyInvoiceResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) {
                    OrderApplyInvoiceData.fromJson(it)
                }
            )
        }
    }
}
