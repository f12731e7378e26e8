/*
 * Holds a list of favorite products and a hasMore flag, and converts both to and from a BamValue
 * object under favorite_products and has_more.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class PublicApiGetUserFavoriteListData(
    val favoriteProducts: List<PublicApiFavoriteProductInfo>? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = com.elroren.api.bamObject(
        "favorite_products" to com.elroren.api.bamValueOrNull(favoriteProducts),
        "has_more" to com.elroren.api.bamValueOrNull(hasMore)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserFavoriteListData? {
            if (json == null) return null
            return PublicApiGetUserFavoriteListData(
                favoriteProducts = com.elroren.api.readList(json.fields["favorite_products"]) { com.elroren.api.readObject(it) { it2 -> PublicApiFavoriteProductInfo.fromJson(it2) } },
                hasMore = com.elroren.api.readBoolean(json.fields["has_more"])
            )
        }
    }
}
