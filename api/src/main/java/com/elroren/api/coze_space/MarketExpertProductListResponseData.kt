/*
 * Holds the product list inside an expert product list reply and converts it to and from a JSON
 * object under the products key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class MarketExpertProductListResponseData(
    val products: List<MarketExpertProduct>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "products" to bamValueOrNull(products),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketExpertProductListResponseData? {
            json ?: return null
            return MarketExpertProductListResponseData(
                readList(json.fields["products"]) { readObject(it) { MarketExpertProduct.fromJson(it) } },
            )
        }
    }
}
