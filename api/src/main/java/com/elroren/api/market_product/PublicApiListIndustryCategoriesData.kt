/*
 * Holds the payload of an industry category listing: a list of PublicApiIndustryCategory entries
 * kept under the industry_categories key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiListIndustryCategoriesData(
    val industryCategories: List<PublicApiIndustryCategory>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "industry_categories" to industryCategories.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListIndustryCategoriesData? {
            if (json == null) return null
            return PublicApiListIndustryCategoriesData(
                industryCategories = readList(json.fields["industry_categories"]) { value -> readObject(value) { PublicApiIndustryCategory.fromJson(it) } },
            )
        }
    }
}
