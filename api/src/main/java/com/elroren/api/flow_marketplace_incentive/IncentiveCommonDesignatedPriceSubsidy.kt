/*
 * Pairs two optional MarketplaceCommonPrice values, one for the buyer and one for the developer,
 * and converts them to and from a BamValue object under buyer_price and developer_price.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class IncentiveCommonDesignatedPriceSubsidy(
    val buyerPrice: MarketplaceCommonPrice? = null,
    val developerPrice: MarketplaceCommonPrice? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "buyer_price" to buyerPrice.bamValueOrNull(),
        "developer_price" to developerPrice.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): IncentiveCommonDesignatedPriceSubsidy? = json?.let { jsonObject ->
            IncentiveCommonDesignatedPriceSubsidy(
                buyerPrice = jsonObject.fields["buyer_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
                developerPrice = jsonObject.fields["developer_price"].readObject { MarketplaceCommonPrice.fromJson(it) },
            )
        }
    }
}
