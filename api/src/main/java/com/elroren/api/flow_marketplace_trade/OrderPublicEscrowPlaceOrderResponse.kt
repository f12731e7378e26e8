/*
 * Converts an escrow place-order response, which holds a status code, a message and a nested
 * charge order, to and from a BamValue object. readObject decodes the nested data object with
 * OrderCreateChargeOrder.fromJson, and bamValueOrNull encodes it.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicEscrowPlaceOrderResponse(
    val data: OrderCreateChargeOrder? = null,
    val code: Double? = null,  // 状态码
    val message: String? = null  // 返回信息
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicEscrowPlaceOrderResponse? {
            // Null input yields a null response, so callers must handle a missing body.
            if (json == null) return null
            return OrderPublicEscrowPlaceOrderResponse(
                data = readObject(json.fields["data"], OrderCreateChargeOrder::fromJson),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),  // 状态码
        "message" to bamValueOrNull(message)  // 返回信息
    )
}
