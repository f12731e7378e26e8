/*
 * Pairs a price type with its list of prices and converts both to and from a BAM object. toJson
 * and fromJson use the same keys, price_type and prices, so the two round-trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiPriceConfig(
  val priceType: ProductCommonPriceType? = null,
  val prices: List<MarketplaceCommonPrice>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "price_type" to priceType.bamValueOrNull(),
    "prices" to prices.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiPriceConfig? {
      if (json == null) return null
      return AdminApiPriceConfig(
        priceType = ProductCommonPriceType.fromJson(json.fields["price_type"]),
        prices = readList(json.fields["prices"]) { item ->
          readObject(item) { payload -> MarketplaceCommonPrice.fromJson(payload) }
        },
      )
    }
  }
}
