/*
 * Holds the featured product list, a list of AdminApiFeaturedProductInfo entries stored under the
 * key "featured_product_info_list". Each entry is converted by its own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AdminApiGetFeaturedProductListData(
    val featuredProductInfoList: List<AdminApiFeaturedProductInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "featured_product_info_list" to bamValueOrNull(featuredProductInfoList),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetFeaturedProductListData? {
            if (json == null) return null
            return AdminApiGetFeaturedProductListData(
                featuredProductInfoList = readList(json.fields["featured_product_info_list"]) { value -> readObject(value) { nested -> AdminApiFeaturedProductInfo.fromJson(nested) } },
            )
        }
    }
}
