/*
 * Models one subscription SKU (type, level, auto-renew plan, bound seats, price, App Store product
 * id and per-seat credit) and converts it to and from a BAM object keyed by snake_case names.
 * toJson writes each property under its key, and the companion fromJson reads the same keys back.
 * Nested values are delegated to CommonSubsSKUType, ProductSubscriptionAutoRenewSKU and
 * ProductPriceInfo, each through its own fromJson. Every property is nullable and defaults to
 * null, so a partly filled object still builds.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductSubscriptionSKUDetail(
    /**
     * sku 的类型/档位
     */
    val skuType: CommonSubsSKUType? = null,
    /**
     * sku 的级别
     */
    val skuLevel: Double? = null,
    /**
     * 自动续约计划的一些详细信息
     */
    val autoRenewDetail: ProductSubscriptionAutoRenewSKU? = null,
    /**
     * 绑定的席位数
     */
    val bindSeatCount: Double? = null,
    /**
     * 价格信息
     */
    val priceInfo: ProductPriceInfo? = null,
    /**
     * app store 的商品 id
     */
    val appleProductId: String? = null,
    /**
     * 单个坐席给到的额度
     */
    val singleSeatCreditAmount: Double? = null
) : BamJsonSerializable {
    /**
     * The keys here must match those read in fromJson exactly, or a round trip silently drops that
     * field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "sku_type" to bamValueOrNull(skuType),
            "sku_level" to bamValueOrNull(skuLevel),
            "auto_renew_detail" to bamValueOrNull(autoRenewDetail),
            "bind_seat_count" to bamValueOrNull(bindSeatCount),
            "price_info" to bamValueOrNull(priceInfo),
            "apple_product_id" to bamValueOrNull(appleProductId),
            "single_seat_credit_amount" to bamValueOrNull(singleSeatCreditAmount),
        )

    companion object {
        // Returns null only for a null input. An object missing some keys still yields an
        // instance, with the read helpers deciding what each absent field becomes.
        fun fromJson(json: BamValue.ObjectValue?): ProductSubscriptionSKUDetail? {
            if (json == null) return null
            return ProductSubscriptionSKUDetail(
                skuType = CommonSubsSKUType.fromJson(json.fields["sku_type"]),
                skuLevel = readDouble(json.fields["sku_level"]),
                autoRenewDetail = readObject(json.fields["auto_renew_detail"]) {
                    ProductSubscriptionAutoRenewSKU.fromJson(it)
                },
                bindSeatCount = readDouble(json.fields["bind_seat_count"]),
                priceInfo = readObject(json.fields["price_info"]) {
                    ProductPriceInfo.fromJson(it)
                },
                appleProductId = readString(json.fields["apple_product_id"]),
                singleSeatCreditAmount = readDouble(json.fields["single_seat_credit_amount"]),
            )
        }
    }
}
