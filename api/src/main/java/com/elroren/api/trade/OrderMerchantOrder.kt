/*
 * Models a merchant order as a value whose properties are all optional, and converts it to and
 * from a Bam JSON object with one snake_case key per property. toJson writes each property through
 * a null-receiving helper. fromJson reads the same keys back with readString, readInt64,
 * readObject or a nested type's own fromJson. The two directions mirror each other only while the
 * key strings match on both sides.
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

/**
 * Every property defaults to null, so an order can be built from a partial JSON object, and fields
 * without a value stay null.
 */
public data class OrderMerchantOrder(
    val orderId: String? = null,
    val productSnapshot: ProductTradeProductSnapshot? = null,
    val orderType: CommonOrderType? = null,
    val amount: OrderMerchantOrderAmountInfo? = null,
    val productType: ProductCommonProductEntityType? = null,
    val placeOrderUserRole: MarketplaceCommonUserRole? = null,
    val purchaseTimestamp: String? = null,
    val payChannelName: String? = null,
    val channelType: CommonMerchantChannelType? = null,
    val splitStatus: CommonOrderSplitStatus? = null,
    val consumerInfo: OrderConsumerInfo? = null,
    val reverseStatus: CommonOrderReverseStatus? = null
) : BamJsonSerializable {
    /**
     * purchaseTimestamp is kept as a String but written with bamInt64NumberOrNull, so it is
     * emitted through the int64 number helper rather than as a string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_id" to orderId.bamValueOrNull(),
        "product_snapshot" to productSnapshot.bamValueOrNull(),
        "order_type" to orderType.bamValueOrNull(),
        "amount" to amount.bamValueOrNull(),
        "product_type" to productType.bamValueOrNull(),
        "place_order_user_role" to placeOrderUserRole.bamValueOrNull(),
        "purchase_timestamp" to purchaseTimestamp.bamInt64NumberOrNull(),
        "pay_channel_name" to payChannelName.bamValueOrNull(),
        "channel_type" to channelType.bamValueOrNull(),
        "split_status" to splitStatus.bamValueOrNull(),
        "consumer_info" to consumerInfo.bamValueOrNull(),
        "reverse_status" to reverseStatus.bamValueOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderMerchantOrder? {
            // A null object yields a null order, not an empty one.
            if (json == null) return null
            // purchase_timestamp is read with readInt64 yet lands in a String property, matching
            // the int64 write in toJson. Enum-like fields receive the raw field value and parse it
            // themselves. Object fields go through readObject with the nested type's fromJson.
            return OrderMerchantOrder(
                orderId = readString(json.fields["order_id"]),
                productSnapshot = readObject(json.fields["product_snapshot"]) { ProductTradeProductSnapshot.fromJson(it) },
                orderType = CommonOrderType.fromJson(json.fields["order_type"]),
                amount = readObject(json.fields["amount"]) { OrderMerchantOrderAmountInfo.fromJson(it) },
                productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
                placeOrderUserRole = MarketplaceCommonUserRole.fromJson(json.fields["place_order_user_role"]),
                purchaseTimestamp = readInt64(json.fields["purchase_timestamp"]),
                payChannelName = readString(json.fields["pay_channel_name"]),
                channelType = CommonMerchantChannelType.fromJson(json.fields["channel_type"]),
                splitStatus = CommonOrderSplitStatus.fromJson(json.fields["split_status"]),
                consumerInfo = readObject(json.fields["consumer_info"]) { OrderConsumerInfo.fromJson(it) },
                reverseStatus = CommonOrderReverseStatus.fromJson(json.fields["reverse_status"]),
            )
        }
    }
}
