/*
 * Converts the invoice-details response, with its status code, message and nested details data, to
 * and from a BamValue object. fromJson and toJson use the same three keys, so renaming a key on
 * only one side breaks round trips.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicGetInvoiceDetailsResponse(
    val code: Double? = null,  // 状态码
    val message: String? = null,  // 返回信息
    val data: OrderInvoiceDetailsData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceDetailsResponse? {
            // Null input returns null instead of a response with all fields empty.
            if (json == null) return null
            return OrderPublicGetInvoiceDetailsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"], OrderInvoiceDetailsData::fromJson)
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),  // 状态码
        "message" to bamValueOrNull(message),  // 返回信息
        "data" to bamValueOrNull(data)
    )
}
