package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPurchaseOrder(
    val id: String? = null,
    val orderId: String? = null,
    val productIcon: String? = null,
    val productName: String? = null,
    val productDesc: String? = null,
    val orderType: CommonOrderType? = null,
    val amount: String? = null,
    val currency: String? = null,
    val productType: ProductCommonProductEntityType? = null,
    val purchaseTimestamp: String? = null,
    val productId: String? = null,
    val payChannelName: String? = null,
    val bizInfo: OrderBizInfo? = null,
    val orderAmountDetail: OrderOrderAmountDetail? = null,
    val isProductValid: Boolean? = null,
    val refundInfo: OrderOrderRefundInfo? = null,
) : BamJsonSerializable {
    /**
     * id, amount, purchase_timestamp and product_id are String properties, but they are written
     * with bamInt64NumberOrNull to match the readInt64 calls in fromJson. Every other field goes
     * through bamValueOrNull, so changing how one of those four is read means changing its writer
     * here too.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamInt64NumberOrNull(id),
            "order_id" to bamValueOrNull(orderId),
            "product_icon" to bamValueOrNull(productIcon),
            "product_name" to bamValueOrNull(productName),
            "product_desc" to bamValueOrNull(productDesc),
            "order_type" to bamValueOrNull(orderType),
            "amount" to bamInt64NumberOrNull(amount),
            "currency" to bamValueOrNull(currency),
            "product_type" to bamValueOrNull(productType),
            "purchase_timestamp" to bamInt64NumberOrNull(purchaseTimestamp),
            "product_id" to bamInt64NumberOrNull(productId),
            "pay_channel_name" to bamValueOrNull(payChannelName),
            "biz_info" to bamValueOrNull(bizInfo),
            "order_amount_detail" to bamValueOrNull(orderAmountDetail),
            "is_product_valid" to bamValueOrNull(isProductValid),
            "refund_info" to bamValueOrNull(refundInfo),
        )
    }

    companion object {
        /**
         * A null object yields a null record. Otherwise each field is looked up by key in
         * json.fields, so a missing key reaches its reader as null, just as an explicit null
         * would.
         */
        fun fromJson(json: BamValue.ObjectValue?): OrderPurchaseOrder? {
            if (json == null) {
                return null
            }
            return OrderPurchaseOrder(
                id = readInt64(json.fields["id"]),
                orderId = readString(json.fields["order_id"]),
                productIcon = readString(json.fields["product_icon"]),
                productName = readString(json.fields["product_name"]),
                productDesc = readString(json.fields["product_desc"]),
                orderType = CommonOrderType.fromJson(json.fields["order_type"]),
                amount = readInt64(json.fields["amount"]),
                currency = readString(json.fields["currency"]),
                productType = ProductCommonProductEntityType.fromJson(json.fields["product_type"]),
                purchaseTimestamp = readInt64(json.fields["purchase_timestamp"]),
                productId = readInt64(json.fields["product_id"]),
                payChannelName = readString(json.fields["pay_channel_name"]),
                bizInfo = readObject(json.fields["biz_info"]) { OrderBizInfo.fromJson(it) },
                orderAmountDetail = readObject(json.fields["order_amount_detail"]) {
                    OrderOrderAmountDetail.fromJson(it)
                },
                isProductValid = readBoolean(json.fields["is_product_valid"]),
                refundInfo = readObject(json.fields["refund_info"]) { OrderOrderRefundInfo.fromJson(it) },
            )
        }
    }
}
