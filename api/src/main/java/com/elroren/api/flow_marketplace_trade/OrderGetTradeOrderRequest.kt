/*
 * Carries the arguments for looking up a trade order, an order id and a real-time pay status flag,
 * and maps them to and from a BAM object under two snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class OrderGetTradeOrderRequest(
    val orderId: String? = null,
    val realTimePayStatus: Boolean? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "order_id" to bamValueOrNull(orderId),
        "real_time_pay_status" to bamValueOrNull(realTimePayStatus)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderGetTradeOrderRequest? {
            // A null object gives a null request, not a request with every field empty.
            if (json == null) { return null }
            return OrderGetTradeOrderRequest(
                orderId = readString(json.fields["order_id"]),
                realTimePayStatus = readBoolean(json.fields["real_time_pay_status"])
            )
        }
    }
}
