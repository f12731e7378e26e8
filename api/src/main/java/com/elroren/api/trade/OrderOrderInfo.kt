/*
 * Carries one order's identifiers, product, placement time, amounts, refund data, pay channel and
 * order type, and maps them to and from a BamValue object. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys back, so renaming a key on one side alone
 * breaks the round trip. Plain text fields use the string helpers and numeric ones use the Int64
 * helpers. The two nested types delegate to their own fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderOrderInfo(
    /**
     * 商户订单号
     */
    val orderId: String? = null,
    /**
     * 商品ID
     */
    val productId: String? = null,
    /**
     * 商品名称
     */
    val productName: String? = null,
    val placedTime: String? = null,
    val amount: String? = null,
    /**
     * 支付渠道信息
     */
    val payChannelInfo: CommonPayChannelInfo? = null,
    /**
     * 退款金额
     */
    val refundAmount: String? = null,
    /**
     * 退款原因
     */
    val refundReason: String? = null,
    /**
     * 订单类型
     */
    val orderType: CommonOrderType? = null,
) : BamJsonSerializable {
    /**
     * productId, placedTime, amount and refundAmount are held as Strings yet written through
     * bamInt64NumberOrNull, while orderId goes through bamValueOrNull. readInt64 and readString
     * mirror this split in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_id" to bamValueOrNull(orderId),
        "product_id" to bamInt64NumberOrNull(productId),
        "product_name" to bamValueOrNull(productName),
        "placed_time" to bamInt64NumberOrNull(placedTime),
        "amount" to bamInt64NumberOrNull(amount),
        "pay_channel_info" to bamValueOrNull(payChannelInfo),
        "refund_amount" to bamInt64NumberOrNull(refundAmount),
        "refund_reason" to bamValueOrNull(refundReason),
        "order_type" to bamValueOrNull(orderType),
    )

    companion object {
        // A null json yields null. The pay channel field is unwrapped by readObject before
        // CommonPayChannelInfo.fromJson runs, while the order type field is passed as is to
        // CommonOrderType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OrderOrderInfo? = json?.let {
            OrderOrderInfo(
                orderId = readString(it.fields["order_id"]),
                productId = readInt64(it.fields["product_id"]),
                productName = readString(it.fields["product_name"]),
                placedTime = readInt64(it.fields["placed_time"]),
                amount = readInt64(it.fields["amount"]),
                payChannelInfo = readObject(it.fields["pay_channel_info"]) { raw -> CommonPayChannelInfo.fromJson(raw) },
                refundAmount = readInt64(it.fields["refund_amount"]),
                refundReason = readString(it.fields["refund_reason"]),
                orderType = CommonOrderType.fromJson(it.fields["order_type"]),
            )
        }
    }
}
