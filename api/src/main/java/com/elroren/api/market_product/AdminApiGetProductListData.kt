/*
 * Holds one page of the admin product list: the products, whether more exist, and a total. toJson
 * writes the list through bamValueOrNull. fromJson walks the "products" array with readList and
 * passes each element through readObject to AdminApiProductInfo.fromJson.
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

/**
 * The total field is a Double held apart from products, so it is not derived from the list's size.
 */
data class AdminApiGetProductListData(val products: List<AdminApiProductInfo>? = null, val hasMore: Boolean? = null, val total: Double? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("products" to bamValueOrNull(products), "has_more" to bamValueOrNull(hasMore), "total" to bamValueOrNull(total))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductListData? {
            if (json == null) return null
            return AdminApiGetProductListData(readList(json.fields["products"]) { readObject(it) { AdminApiProductInfo.fromJson(it) } }, readBoolean(json.fields["has_more"]), readDouble(json.fields["total"]))
        }
    }
}
