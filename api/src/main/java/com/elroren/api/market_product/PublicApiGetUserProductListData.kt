/*
 * Holds one page of a user's products plus the has_more and next_cursor paging fields, and maps it
 * to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserProductListData(
    val products: List<PublicApiProductInfo>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "products" to products.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull(),
            "next_cursor" to nextCursor.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserProductListData? {
            if (json == null) return null
            // A null object gives null. products is parsed in two steps: readList walks the array,
            // then each element passes through readObject before PublicApiProductInfo.fromJson
            // builds the item.
            return PublicApiGetUserProductListData(
                products = json.fields["products"].readList { it.readObject { PublicApiProductInfo.fromJson(it) } },
                hasMore = json.fields["has_more"].readBoolean(),
                nextCursor = json.fields["next_cursor"].readString(),
            )
        }
    }
}
