/*
 * Maps an invoice-records reply between its Kotlin form and a BamValue object. toJson writes code,
 * message and data under the same key names that fromJson reads back, and the nested data object
 * is decoded by OrderInvoiceRecordsData.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicGetInvoiceRecordsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: OrderInvoiceRecordsData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )
    companion object {
        // A null input yields null rather than an empty response. Inside the readObject lambda,
        // json names the nested data object, not the outer one.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceRecordsResponse? {
            if (json == null) {
                return null
            }

            return OrderPublicGetInvoiceRecordsResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { json -> OrderInvoiceRecordsData.fromJson(json) }
            )
        }
    }
}
