/*
 * Converts the place-order response to and from a BamValue object with three entries: a nested
 * data object, a numeric code and a message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicIAPEscrowPlaceOrderResponse(
    val data: OrderPublicIAPEscrowPlaceOrderData? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPEscrowPlaceOrderResponse? {
            if (json == null) return null
            return OrderPublicIAPEscrowPlaceOrderResponse(
                data = readObject(json.fields["data"], OrderPublicIAPEscrowPlaceOrderData::fromJson),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
