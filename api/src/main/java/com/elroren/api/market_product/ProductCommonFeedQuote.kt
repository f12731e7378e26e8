/*
 * Maps a feed quote, an optional list of product feed entries, to and from a BamValue object,
 * using the key product_card in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProductCommonFeedQuote(
    val productCard: List<ProductCommonProductFeedInfo>? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_card" to productCard.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object; otherwise each list element goes through readObject into
        // ProductCommonProductFeedInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonFeedQuote? {
            if (json == null) return null
            return ProductCommonFeedQuote(
                productCard = json.fields["product_card"].readList { item -> item.readObject { obj -> ProductCommonProductFeedInfo.fromJson(obj) } },
            )
        }
    }
}
