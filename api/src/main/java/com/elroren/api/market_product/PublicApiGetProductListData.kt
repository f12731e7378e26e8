/*
 * Carries one page of a product listing between Kotlin and the JSON value tree: the product
 * entries, a has_more flag and a total. toJson and fromJson use the same snake_case keys, so
 * renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetProductListData(
    val products: List<PublicApiProductInfo>? = null,
    val hasMore: Boolean? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "products" to products.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull(),
            "total" to total.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductListData? {
            if (json == null) return null
            return PublicApiGetProductListData(
                products = readList(json.fields["products"]) { readObject(it) { item -> PublicApiProductInfo.fromJson(item) } },
                hasMore = readBoolean(json.fields["has_more"]),
                total = readDouble(json.fields["total"]),
            )
        }
    }
}
