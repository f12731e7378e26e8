/*
 * Carries a consumer price made of the original price, the final price and the final discount, and
 * converts it to and from a BAM object. The two prices are nested objects handled by
 * MarketplaceCommonPrice, and the discount is a plain number.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class ProductCommonConsumerPriceInfo(
    val originPrice: MarketplaceCommonPrice? = null,
    val finalPrice: MarketplaceCommonPrice? = null,
    val finalDiscount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "origin_price" to originPrice.bamValueOrNull(),
        "final_price" to finalPrice.bamValueOrNull(),
        "final_discount" to finalDiscount.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonConsumerPriceInfo? {
            if (json == null) {
                return null
            }
            // Both prices reuse MarketplaceCommonPrice.fromJson inside readObject. The discount is
            // read as a Double with no check that it agrees with the two prices.
            return ProductCommonConsumerPriceInfo(
                json.fields["origin_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
                json.fields["final_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
                json.fields["final_discount"].readDouble(),
            )
        }
    }
}
