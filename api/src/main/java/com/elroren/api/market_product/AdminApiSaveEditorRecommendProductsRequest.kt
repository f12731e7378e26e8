/*
 * Wraps the product IDs sent when saving editor recommended products, serialized under the
 * product_ids key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiSaveEditorRecommendProductsRequest(
    val productIds: List<String>? = null
) : BamJsonSerializable {
    /**
     * IDs are Strings here yet go through the Int64 list helper, and fromJson reads each element
     * back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_ids" to productIds.bamInt64ListOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveEditorRecommendProductsRequest? = json?.let { AdminApiSaveEditorRecommendProductsRequest(
            productIds = json.fields["product_ids"].readList { it.readInt64() },
        ) }
    }
}
