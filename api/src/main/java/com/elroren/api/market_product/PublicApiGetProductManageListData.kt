/*
 * Holds one page of the product management list: the product entries and a has_more flag, with no
 * total field, unlike the public listing page. Both fields are optional, and toJson and fromJson
 * share the keys products and has_more.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetProductManageListData(
    val products: List<PublicApiProductInfo>? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "products" to products.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetProductManageListData? {
            // Null input yields null instead of an empty page object.
            if (json == null) return null
            return PublicApiGetProductManageListData(
                products = readList(json.fields["products"]) { readObject(it) { item -> PublicApiProductInfo.fromJson(item) } },
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
