/*
 * Pairs a quarterly and a yearly MarketplaceCommonPrice; toJson writes both under snake_case keys,
 * and fromJson hands each nested object to MarketplaceCommonPrice.fromJson through readObject, so
 * this class owns no price parsing itself.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiSubscriptionPrices(
    val quarterlyPrice: MarketplaceCommonPrice? = null,
    val yearlyPrice: MarketplaceCommonPrice? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "quarterly_price" to bamValueOrNull(quarterlyPrice),
            "yearly_price" to bamValueOrNull(yearlyPrice),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSubscriptionPrices? {
            if (json == null) return null
            return PublicApiSubscriptionPrices(
                quarterlyPrice = readObject(json.fields["quarterly_price"]) { MarketplaceCommonPrice.fromJson(it) },
                yearlyPrice = readObject(json.fields["yearly_price"]) { MarketplaceCommonPrice.fromJson(it) },
            )
        }
    }
}
