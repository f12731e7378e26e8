/*
 * Wraps a product's industry categories as the single IndustryCategories field of a BamValue
 * object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProductProductOpInfo(
    val industryCategories: List<ProductIndustryCategory>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "IndustryCategories" to bamValueOrNull(industryCategories),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductProductOpInfo? {
            return json?.let {
                ProductProductOpInfo(
                    industryCategories = readList(json.fields["IndustryCategories"]) {
                        readObject(it) { ProductIndustryCategory.fromJson(it) }
                    },
                )
            }
        }
    }
}
