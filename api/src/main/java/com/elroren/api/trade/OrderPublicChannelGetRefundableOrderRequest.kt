/*
 * Carries a merchant order id and a pay channel type, converting them to and from a JSON object
 * under merchant_order_id and pay_channel_type. The channel is parsed by
 * CommonPayChannelType.fromJson directly rather than through readObject, the same way the invoice
 * request handles its enum fields.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderPublicChannelGetRefundableOrderRequest(
    val merchantOrderId: String? = null,
    val payChannelType: CommonPayChannelType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "merchant_order_id" to bamValueOrNull(merchantOrderId),
        "pay_channel_type" to bamValueOrNull(payChannelType)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelGetRefundableOrderRequest? {
            if (json == null) return null
            return OrderPublicChannelGetRefundableOrderRequest(
                merchantOrderId = readString(json.fields["merchant_order_id"]),
                payChannelType = CommonPayChannelType.fromJson(json.fields["pay_channel_type"])
            )
        }
    }
}
