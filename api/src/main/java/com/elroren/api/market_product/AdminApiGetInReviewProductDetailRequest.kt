/*
 * Builds the in-review product detail request, which identifies one product draft by its id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiGetInReviewProductDetailRequest(
    val productDraftId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_draft_id" to bamInt64NumberOrNull(productDraftId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetInReviewProductDetailRequest? =
            json?.let {
                AdminApiGetInReviewProductDetailRequest(
                    productDraftId = readInt64(it.fields["product_draft_id"]),
                )
            }
    }
}
