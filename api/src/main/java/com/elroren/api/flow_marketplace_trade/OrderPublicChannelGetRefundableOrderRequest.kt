/*
 * Asks for the refundable order that matches a merchant order id on a given payment channel. It
 * converts that request to and from the BamValue object form used by the other models in this
 * package.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderPublicChannelGetRefundableOrderRequest(
    /**
     * 商户订单号
     */
    val merchantOrderId: String? = null,
    val payChannelType: CommonPayChannelType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelGetRefundableOrderRequest? {
            // A null input gives null. The channel value is passed unread to
            // CommonPayChannelType.fromJson, which parses it.
            if (json == null) return null
            return OrderPublicChannelGetRefundableOrderRequest(
                merchantOrderId = json.fields["merchant_order_id"].readString(),
                payChannelType = CommonPayChannelType.fromJson(json.fields["pay_channel_type"]),
            )
        }
    }
    
    /**
     * Uses the same key names as fromJson, so a key must be renamed in both methods together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "merchant_order_id" to merchantOrderId.bamValueOrNull(),
            "pay_channel_type" to payChannelType.bamValueOrNull(),
        )
    }
}
