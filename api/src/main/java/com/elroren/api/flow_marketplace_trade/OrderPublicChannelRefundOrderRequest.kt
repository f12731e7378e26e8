/*
 * Carries a refund request identified by merchant order id, order id and pay channel type. It
 * converts to and from a JSON object whose keys are the snake_case forms of the property names,
 * such as merchantOrderId stored under merchant_order_id.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderPublicChannelRefundOrderRequest(
    val merchantOrderId: String? = null,
    val orderId: String? = null,
    val payChannelType: CommonPayChannelType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "merchant_order_id" to bamValueOrNull(merchantOrderId),
        "order_id" to bamValueOrNull(orderId),
        "pay_channel_type" to bamValueOrNull(payChannelType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelRefundOrderRequest? {
            if (json == null) return null
            return OrderPublicChannelRefundOrderRequest(
            merchantOrderId = readString(json.fields["merchant_order_id"]),
            orderId = readString(json.fields["order_id"]),
            payChannelType = CommonPayChannelType.fromJson(json.fields["pay_channel_type"])
            )
        }
    }
}
