/*
 * Wraps a list of MarketplaceCommonPrice values as subsidy prices and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiSubsidyPrices(
    val prices: List<MarketplaceCommonPrice>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prices" to prices.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSubsidyPrices? = json?.let {
            AdminApiSubsidyPrices(
                prices = it.fields["prices"].readList { entry ->
                    entry.readObject { MarketplaceCommonPrice.fromJson(it) }
                },
            )
        }
    }
}
