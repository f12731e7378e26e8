/*
 * Models the reply to a query on whether an order can be refunded: an optional data object plus a
 * numeric code and a message. toJson writes the three fields under fixed keys, and fromJson reads
 * them back, handing the nested object to OrderPublicChannelRefundableOrderData.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is held as a Double, so an integer code such as 0 is carried as 0.0 and should be compared
 * numerically.
 */
data class OrderPublicChannelGetRefundableOrderResponse(
    val data: OrderPublicChannelRefundableOrderData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelGetRefundableOrderResponse? {
            // A null input yields null rather than an empty response, so callers must handle both
            // a null result and null fields.
            if (json == null) return null
            return OrderPublicChannelGetRefundableOrderResponse(
                data = json.fields["data"].readObject(OrderPublicChannelRefundableOrderData::fromJson),
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}
