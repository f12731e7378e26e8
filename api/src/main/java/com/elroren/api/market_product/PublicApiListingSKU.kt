/*
 * Carries one SKU of a listing, with its price type, purchase mode, price and subscription
 * details, to and from Bam JSON. toJson emits snake_case keys such as price_type, and fromJson
 * reads the same keys, so the two key sets must stay in step for a round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiListingSKU(
    val priceType: ProductCommonPriceType? = null,

    val purchaseMode: ProductCommonPurchaseMode? = null,

    val price: MarketplaceCommonPrice? = null,

    val subscriptionSku: ProductCommonSubscriptionExtra? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "price_type" to bamValueOrNull(priceType),
        "purchase_mode" to bamValueOrNull(purchaseMode),
        "price" to bamValueOrNull(price),
        "subscription_sku" to bamValueOrNull(subscriptionSku),
    )

    companion object {
        // Returns null for a null tree. Enum fields are decoded from the raw value by their own
        // fromJson, while the two nested objects go through readObject with the matching class
        // decoder.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListingSKU? {
            if (json == null) {
                return null
            }
            return PublicApiListingSKU(
                ProductCommonPriceType.fromJson(json.fields["price_type"]),
                ProductCommonPurchaseMode.fromJson(json.fields["purchase_mode"]),
                readObject(json.fields["price"]) { MarketplaceCommonPrice.fromJson(it) },
                readObject(json.fields["subscription_sku"]) { ProductCommonSubscriptionExtra.fromJson(it) },
            )
        }
    }
}
