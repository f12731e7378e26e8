/*
 * Carries a subsidy offer, made of a price and two counts, and converts it to and from a Bam
 * object whose keys match in fromJson and toJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class ProductCommonSubsidyConfig(
    val subsidyPrice: MarketplaceCommonPrice? = null,
    val stockCount: Double? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSubsidyConfig? {
            if (json == null) return null
            return ProductCommonSubsidyConfig(
                subsidyPrice = json.fields["subsidy_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
                stockCount = json.fields["stock_count"].readDouble(),
                total = json.fields["total"].readDouble(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subsidy_price" to bamValueOrNull(subsidyPrice),
        "stock_count" to bamValueOrNull(stockCount),
        "total" to bamValueOrNull(total),
    )
}
