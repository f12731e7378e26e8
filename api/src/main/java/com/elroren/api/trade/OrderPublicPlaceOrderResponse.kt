/*
 * Holds the reply to a public place-order call, a nested charge order plus a numeric code and a
 * message, and converts it to and from a BamValue object. toJson and fromJson share the keys data,
 * code and message, so a written instance reads back with the same values.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicPlaceOrderResponse(
    val data: OrderCreateChargeOrder? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // A null input yields null, not an empty response.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicPlaceOrderResponse? {
            if (json == null) {
                return null
            }

            return OrderPublicPlaceOrderResponse(
                data = json.fields[("data")]?.readObject { v -> v.let { OrderCreateChargeOrder.fromJson((it as? BamValue.ObjectValue)) } },
                code = json.fields[("code")]?.readDouble(),
                message = json.fields[("message")]?.readString()
            )
        }
    }
}
