/*
 * Holds the body of a refundable-order reply: a nested refund detail object and a flag for whether
 * the order supports refunds. It is the data field of
 * OrderPublicChannelGetRefundableOrderResponse, whose fromJson calls this fromJson on that field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class OrderPublicChannelRefundableOrderData(
    val orderRefundDetailInfo: OrderOrderRefundDetailInfo? = null,
    /**
     * 是否支持退款
     */
    val isRefundable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_refund_detail_info" to bamValueOrNull(orderRefundDetailInfo),
        "is_refundable" to bamValueOrNull(isRefundable),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelRefundableOrderData? {
            if (json == null) return null
            // isRefundable is a nullable Boolean, so a null value stays distinct from false, and
            // callers should test for true explicitly.
            return OrderPublicChannelRefundableOrderData(
                orderRefundDetailInfo = json.fields["order_refund_detail_info"].readObject(OrderOrderRefundDetailInfo::fromJson),
                isRefundable = json.fields["is_refundable"].readBoolean(),
            )
        }
    }
}
