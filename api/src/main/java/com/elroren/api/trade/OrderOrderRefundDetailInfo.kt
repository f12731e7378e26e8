/*
 * Describes an order's refund position: merchant and platform order numbers, original total,
 * refundable amount and refund status. It converts these to and from a BamValue object. toJson and
 * fromJson share the same snake_case keys. The two amounts are Strings in Kotlin but go through
 * the Int64 helpers, and the status is written by bamValueOrNull and read by
 * CommonOrderReverseStatus.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderOrderRefundDetailInfo(
    /**
     * 商户订单号
     */
    val merchantOrderId: String? = null,
    /**
     * 平台订单号
     */
    val orderId: String? = null,
    /**
     * 订单原价
     */
    val totalAmount: String? = null,
    /**
     * 订单可退款金额
     */
    val refundableAmount: String? = null,
    /**
     * 退款状态
     */
    val refundStatus: CommonOrderReverseStatus? = null,
) : BamJsonSerializable {
    /**
     * Both order numbers go through bamValueOrNull rather than the Int64 helper, which matches
     * readString on the way back in.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "merchant_order_id" to bamValueOrNull(merchantOrderId),
        "order_id" to bamValueOrNull(orderId),
        "total_amount" to bamInt64NumberOrNull(totalAmount),
        "refundable_amount" to bamInt64NumberOrNull(refundableAmount),
        "refund_status" to bamValueOrNull(refundStatus),
    )

    companion object {
        // A null input returns null. Otherwise each key is looked up in fields, and an absent one
        // reaches its reader as null.
        fun fromJson(json: BamValue.ObjectValue?): OrderOrderRefundDetailInfo? = json?.let {
            OrderOrderRefundDetailInfo(
                merchantOrderId = readString(it.fields["merchant_order_id"]),
                orderId = readString(it.fields["order_id"]),
                totalAmount = readInt64(it.fields["total_amount"]),
                refundableAmount = readInt64(it.fields["refundable_amount"]),
                refundStatus = CommonOrderReverseStatus.fromJson(it.fields["refund_status"]),
            )
        }
    }
}
