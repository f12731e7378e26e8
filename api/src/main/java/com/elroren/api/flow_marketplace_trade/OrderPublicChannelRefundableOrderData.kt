/*
 * Describes whether an order can be refunded, together with its refund detail, serialized under
 * order_refund_detail_info and is_refundable. OrderPublicChannelGetRefundableOrderResponse reads
 * this class as its nested data payload.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class OrderPublicChannelRefundableOrderData(
    val orderRefundDetailInfo: OrderOrderRefundDetailInfo? = null,
    val isRefundable: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_refund_detail_info" to bamValueOrNull(orderRefundDetailInfo),
        "is_refundable" to bamValueOrNull(isRefundable)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelRefundableOrderData? {
            if (json == null) return null
            return OrderPublicChannelRefundableOrderData(
            orderRefundDetailInfo = readObject(json.fields["order_refund_detail_info"]) { OrderOrderRefundDetailInfo.fromJson(it) },
            isRefundable = readBoolean(json.fields["is_refundable"])
            )
        }
    }
}
