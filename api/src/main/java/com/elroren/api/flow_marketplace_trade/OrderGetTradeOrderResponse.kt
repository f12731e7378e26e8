/*
 * Wraps the result of a trade order lookup and maps it to and from a BAM object: the order sits
 * under data, beside a numeric code and a message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderGetTradeOrderResponse(
    val data: OrderGetTradeOrder? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderGetTradeOrderResponse? {
            if (json == null) { return null }
            return OrderGetTradeOrderResponse(
                data = readObject(json.fields["data"]) { OrderGetTradeOrder.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
