/*
 * Carries a category id and a list of product ids for the industry-category sort call. It converts
 * them to and from a keyed BAM object under the keys category_id and product_ids.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiSetIndustryCategoryProductSortRequest(
    val categoryId: String? = null,
    val productIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_id" to bamInt64NumberOrNull(categoryId),
        "product_ids" to bamInt64ListOrNull(productIds),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetIndustryCategoryProductSortRequest? {
            if (json == null) return null
            return AdminApiSetIndustryCategoryProductSortRequest(
                categoryId = json.fields["category_id"].readInt64(),
                productIds = json.fields["product_ids"].readList { it.readInt64() },
            )
        }
    }
}
