/*
 * Converts the reply to a charge-order creation into and out of a BamValue object holding a data
 * payload, a numeric code and a message. fromJson hands the data object to
 * OrderCreateChargeOrder.fromJson, so the rules for parsing the nested object live in that type.
 */
package com.elroren.api.flow_marketplace_trade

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
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderCreateChargeOrderResponse? {
            if (json == null) {
                return null
            }
            // code is typed Double, so an integer status such as 0 is held as 0.0 and should be
            // compared as a Double.
            return OrderCreateChargeOrderResponse(
                data = json.fields["data"].readObject { OrderCreateChargeOrder.fromJson(it) },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
