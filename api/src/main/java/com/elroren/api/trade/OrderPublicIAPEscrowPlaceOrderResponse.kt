/*
 * Holds an order-placing reply as nested data, a numeric code and a message, and maps it to and
 * from a BamValue object tree under the keys data, code and message.
 */
package com.elroren.api.trade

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
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    companion object {
        // A null object returns null. The nested data is built by
        // OrderPublicIAPEscrowPlaceOrderData.fromJson through readObject. Because code is a
        // Double, an integer code such as 0 is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicIAPEscrowPlaceOrderResponse? {
            if (json == null) {
                return null
            }
            return OrderPublicIAPEscrowPlaceOrderResponse(
                data = json.fields["data"].readObject { OrderPublicIAPEscrowPlaceOrderData.fromJson(it) },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
