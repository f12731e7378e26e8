/*
 * Describes one SKU's purchase mode, price type, subscription extras, origin price and subsidy
 * settings, and maps each property to a snake_case key in toJson and back in fromJson. Nested
 * values are built by their own fromJson, so a round trip works only if each nested type's toJson
 * and fromJson match.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class AdminApiSKUInfo(
    val id: String? = null,
    val purchaseMode: ProductCommonPurchaseMode? = null,
    val priceType: ProductCommonPriceType? = null,
    val subscriptionSkuInfo: ProductCommonSubscriptionExtra? = null,
    val originPrice: MarketplaceCommonPrice? = null,
    val subsidyInfo: ProductCommonSubsidyConfig? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamInt64NumberOrNull(),
        "purchase_mode" to purchaseMode.bamValueOrNull(),
        "price_type" to priceType.bamValueOrNull(),
        "subscription_sku_info" to subscriptionSkuInfo.bamValueOrNull(),
        "origin_price" to originPrice.bamValueOrNull(),
        "subsidy_info" to subsidyInfo.bamValueOrNull(),
    )

    companion object {
        // A null json gives null, not an empty AdminApiSKUInfo. The mode and price type fields
        // hand the raw field value to their own fromJson. The three object fields are unwrapped
        // with readObject first.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSKUInfo? = json?.let { AdminApiSKUInfo(
            id = json.fields["id"].readInt64(),
            purchaseMode = ProductCommonPurchaseMode.fromJson(json.fields["purchase_mode"]),
            priceType = ProductCommonPriceType.fromJson(json.fields["price_type"]),
            subscriptionSkuInfo = json.fields["subscription_sku_info"].readObject { ProductCommonSubscriptionExtra.fromJson(it) },
            originPrice = json.fields["origin_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
            subsidyInfo = json.fields["subsidy_info"].readObject { ProductCommonSubsidyConfig.fromJson(it) },
        ) }
    }
}
