/*
 * Holds one page of enterprise product entries and a has_more flag. It has the same shape as the
 * developer voice data, but its list is parsed as PublicApiProductInfo.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetEnterpriseProductListData(
    val products: List<PublicApiProductInfo>? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "products" to bamValueOrNull(products),
            "has_more" to bamValueOrNull(hasMore),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetEnterpriseProductListData? {
            // A null object gives null; otherwise each products element is read as an object and
            // converted by PublicApiProductInfo.fromJson, and has_more is read as a Boolean.
            if (json == null) return null
            return PublicApiGetEnterpriseProductListData(
                readList(json.fields["products"]) { value ->
                    readObject(value) { item -> PublicApiProductInfo.fromJson(item) }
                },
                readBoolean(json.fields["has_more"]),
            )
        }
    }
}
