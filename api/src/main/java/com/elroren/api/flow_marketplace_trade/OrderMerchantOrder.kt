/*
 * A merchant-side order record that converts to and from the BAM JSON object model. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back.
 * Nested records go through readObject with their own fromJson, while enum-like fields pass the
 * raw value straight to their type's fromJson. Both directions must use identical key strings, or
 * a round trip drops that field.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 商户侧订单
 */
public data class OrderMerchantOrder(
    /**
     * 订单ID
     */
    public val orderId: String? = null,
    /**
     * 商品快照
     */
    public val productSnapshot: ProductTradeProductSnapshot? = null,
    /**
     * 订单类型
     */
    public val orderType: CommonOrderType? = null,
    /**
     * 订单金额
     */
    public val amount: OrderMerchantOrderAmountInfo? = null,
    /**
     * 商品类型
     */
    public val productType: ProductCommonProductEntityType? = null,
    /**
     * 下单用户身份
     */
    public val placeOrderUserRole: MarketplaceCommonUserRole? = null,
    /**
     * 购买时间
     * int64 数字类型
     */
    public val purchaseTimestamp: String? = null,
    /**
     * 支付渠道名称
     */
    public val payChannelName: String? = null,
    /**
     * 渠道类型
     */
    public val channelType: CommonMerchantChannelType? = null,
    /**
     * 订单分账状态
     */
    public val splitStatus: CommonOrderSplitStatus? = null,
    /**
     * 消费者信息
     */
    public val consumerInfo: OrderConsumerInfo? = null,
    /**
     * 订单逆向状态
     */
    public val reverseStatus: CommonOrderReverseStatus? = null,
) : BamJsonSerializable {
    /**
     * Every property goes through a null-aware helper. The exception is purchaseTimestamp, which
     * uses the int64 helper because its String carries an int64 number; keep it paired with
     * readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_id" to bamValueOrNull(orderId),
        "product_snapshot" to bamValueOrNull(productSnapshot),
        "order_type" to bamValueOrNull(orderType),
        "amount" to bamValueOrNull(amount),
        "product_type" to bamValueOrNull(productType),
        "place_order_user_role" to bamValueOrNull(placeOrderUserRole),
        "purchase_timestamp" to bamInt64NumberOrNull(purchaseTimestamp),
        "pay_channel_name" to bamValueOrNull(payChannelName),
        "channel_type" to bamValueOrNull(channelType),
        "split_status" to bamValueOrNull(splitStatus),
        "consumer_info" to bamValueOrNull(consumerInfo),
        "reverse_status" to bamValueOrNull(reverseStatus),
    )

    public companion object {
        // A null object gives a null order rather than an order with all fields null, so callers
        // must handle a null result.
        public fun fromJson(json: BamValue.ObjectValue?): OrderMerchantOrder? = if (json == null) {
            null
        } else {
            // Looking up a key that is absent from fields yields null, which is then handed to the
            // reader or the type's fromJson. How a missing or unrecognised value is mapped is
            // decided there, not in this constructor call.
            OrderMerchantOrder(
                orderId = json.fields["order_id"].readString(),
                productSnapshot = json.fields["product_snapshot"].readObject { ProductTradeProductSnapshot.fromJson(it) },
                orderType = CommonOrderType.fromJson(json.fields["order_type"]),
                amount = json.fields["amount"].readObject { OrderMerchantOrderAmountInfo.fromJson(it) },
                productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
                placeOrderUserRole = MarketplaceCommonUserRole.fromJson(json.fields["place_order_user_role"]),
                purchaseTimestamp = json.fields["purchase_timestamp"].readInt64(),
                payChannelName = json.fields["pay_channel_name"].readString(),
                channelType = CommonMerchantChannelType.fromJson(json.fields["channel_type"]),
                splitStatus = CommonOrderSplitStatus.fromJson(json.fields["split_status"]),
                consumerInfo = json.fields["consumer_info"].readObject { OrderConsumerInfo.fromJson(it) },
                reverseStatus = CommonOrderReverseStatus.fromJson(json.fields["reverse_status"]),
            )
        }
    }
}
