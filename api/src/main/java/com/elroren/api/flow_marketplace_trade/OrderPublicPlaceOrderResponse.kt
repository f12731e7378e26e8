/*
 * Converts a place-order response between a data class and a BamValue object, with toJson and the
 * companion's fromJson sharing the keys "data", "code" and "message".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @param data Detail of the replied charge order.
 * @param code Response status code.
 * @param message Response message
 * */
public data class OrderPublicPlaceOrderResponse(
    public val data: OrderCreateChargeOrder? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    /**
     * The nested charge order goes to bamValueOrNull whole, and the status code is stored as a
     * Double rather than an integer.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderPublicPlaceOrderResponse? =
            json?.let {
                // readObject is handed a decoding lambda, so the nested "data" value is built by
                // OrderCreateChargeOrder.fromJson. A null json gives a null response.
                OrderPublicPlaceOrderResponse(
                    data = readObject(it.fields["data"]) { OrderCreateChargeOrder.fromJson(it) } ,
                    code = readDouble(it.fields["code"]) ,
                    message = readString(it.fields["message"]) ,
                )
            }
    }
}
