/*
 * Wraps a charge-order creation reply made of a nested data object, a numeric code and a message,
 * converted with the same three keys in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderCreateChargeOrderResponse(
    val data: OrderCreateChargeOrder? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderCreateChargeOrderResponse? {
            if (json == null) return null
            return OrderCreateChargeOrderResponse(
                data = readObject(json.fields["data"]) { OrderCreateChargeOrder.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
