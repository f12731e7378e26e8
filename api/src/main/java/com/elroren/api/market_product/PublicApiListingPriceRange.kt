/*
 * Converts a listing's price range between Kotlin fields and a BamValue JSON object, reading and
 * writing the same seven snake_case keys. fromJson uses scalar readers together with readList and
 * readObject to decode the two price lists and the single max price. toJson passes every value to
 * bamValueOrNull except the points field, which goes through the int64 writer.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * maxPointsPerUnit is a String in Kotlin but is read with readInt64 and written with
 * bamInt64NumberOrNull, so in JSON it is a 64-bit number.
 */
data class PublicApiListingPriceRange(
    val prices: List<Double>? = null,
    val pricesV2: List<MarketplaceCommonPrice>? = null,
    val singlyQuarterlyDiscount: Double? = null,
    val singlyYearlyDiscount: Double? = null,
    val maxPrice: MarketplaceCommonPrice? = null,
    val maxPointsPerUnit: String? = null,
    val priceLimitReason: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListingPriceRange? {
            if (json == null) return null
            // readObject unwraps each element of prices_v2 and MarketplaceCommonPrice.fromJson
            // then decodes it, so the nested readers run once for every list entry.
            return PublicApiListingPriceRange(
                prices = readList(json.fields["prices"]) { readDouble(it) },
                pricesV2 = readList(json.fields["prices_v2"]) { readObject(it) { MarketplaceCommonPrice.fromJson(it) } },
                singlyQuarterlyDiscount = readDouble(json.fields["singly_quarterly_discount"]),
                singlyYearlyDiscount = readDouble(json.fields["singly_yearly_discount"]),
                maxPrice = readObject(json.fields["max_price"]) { MarketplaceCommonPrice.fromJson(it) },
                maxPointsPerUnit = readInt64(json.fields["max_points_per_unit"]),
                priceLimitReason = readString(json.fields["price_limit_reason"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prices" to bamValueOrNull(prices),
        "prices_v2" to bamValueOrNull(pricesV2),
        "singly_quarterly_discount" to bamValueOrNull(singlyQuarterlyDiscount),
        "singly_yearly_discount" to bamValueOrNull(singlyYearlyDiscount),
        "max_price" to bamValueOrNull(maxPrice),
        "max_points_per_unit" to bamInt64NumberOrNull(maxPointsPerUnit),
        "price_limit_reason" to bamValueOrNull(priceLimitReason)
    )
}
