/*
 * Holds the pricing settings of a product SKU and converts them to and from a BamValue object
 * whose keys are the snake_case forms of the property names. toJson and the companion fromJson use
 * the same five keys, so an object written by one can be read back by the other. The two price
 * fields nest MarketplaceCommonPrice objects, which are decoded through that type's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductCommonSKUPricingConfig(
    val discountPeriodPrice: MarketplaceCommonPrice? = null,
    val discountPeriodCount: Double? = null,
    val appleStoreProductId: String? = null,
    val aggrTemplateId: String? = null,
    val listPrice: MarketplaceCommonPrice? = null,
) : BamJsonSerializable {
    /**
     * All five keys are always passed to bamObject, null properties included, each through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "discount_period_price" to bamValueOrNull(discountPeriodPrice),
        "discount_period_count" to bamValueOrNull(discountPeriodCount),
        "apple_store_product_id" to bamValueOrNull(appleStoreProductId),
        "aggr_template_id" to bamValueOrNull(aggrTemplateId),
        "list_price" to bamValueOrNull(listPrice),
    )

    companion object {
        // A null object gives null rather than an instance with every property at its default.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSKUPricingConfig? = if (json == null) null else ProductCommonSKUPricingConfig(
        discountPeriodPrice = readObject(json.fields["discount_period_price"]) { MarketplaceCommonPrice.fromJson(it) },
        discountPeriodCount = readDouble(json.fields["discount_period_count"]),
        appleStoreProductId = readString(json.fields["apple_store_product_id"]),
        aggrTemplateId = readString(json.fields["aggr_template_id"]),
        listPrice = readObject(json.fields["list_price"]) { MarketplaceCommonPrice.fromJson(it) },
    )
    }
}
