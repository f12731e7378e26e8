/*
 * Carries a refund request that names an order by merchant order id and by order id, together with
 * the payment channel. It converts to and from a JSON object with snake_case keys. Every field is
 * optional, so the type itself requires neither id.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderPublicChannelRefundOrderRequest(
    val merchantOrderId: String? = null,
    val orderId: String? = null,
    /**
     * 支付渠道
     */
    val payChannelType: CommonPayChannelType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "merchant_order_id" to bamValueOrNull(merchantOrderId),
        "order_id" to bamValueOrNull(orderId),
        "pay_channel_type" to bamValueOrNull(payChannelType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelRefundOrderRequest? {
            if (json == null) return null
            // The two ids are read as strings, but the channel is decoded by
            // CommonPayChannelType.fromJson from the raw field value, so that function decides how
            // an unknown or absent channel maps.
            return OrderPublicChannelRefundOrderRequest(
                merchantOrderId = json.fields["merchant_order_id"].readString(),
                orderId = json.fields["order_id"].readString(),
                payChannelType = CommonPayChannelType.fromJson(json.fields["pay_channel_type"]),
            )
        }
    }
}
