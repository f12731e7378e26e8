/*
 * Maps a subscription SKU's details to and from a BAM object keyed by snake_case field names.
 * toJson writes all seven properties, each through bamValueOrNull, and fromJson rebuilds them from
 * the same keys, so a key renamed in one method must be renamed in the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a SKU can be built with only the fields a caller has.
 */
data class ProductSubscriptionSKUDetail(
    val skuType: CommonSubsSKUType? = null,
    val skuLevel: Double? = null,
    val autoRenewDetail: ProductSubscriptionAutoRenewSKU? = null,
    val bindSeatCount: Double? = null,
    val priceInfo: ProductPriceInfo? = null,
    val appleProductId: String? = null,
    val singleSeatCreditAmount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "sku_type" to bamValueOrNull(skuType),
            "sku_level" to bamValueOrNull(skuLevel),
            "auto_renew_detail" to bamValueOrNull(autoRenewDetail),
            "bind_seat_count" to bamValueOrNull(bindSeatCount),
            "price_info" to bamValueOrNull(priceInfo),
            "apple_product_id" to bamValueOrNull(appleProductId),
            "single_seat_credit_amount" to bamValueOrNull(singleSeatCreditAmount)
        )

    companion object {
        // Returns null only when given a null object; otherwise each property is read from its own
        // key on its own, with the SKU type enum and the two nested objects handed to their own
        // fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProductSubscriptionSKUDetail? =
            if (json == null) null else ProductSubscriptionSKUDetail(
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
                singleSeatCreditAmount = readDouble(json.fields["single_seat_credit_amount"])
            )
    }
}
