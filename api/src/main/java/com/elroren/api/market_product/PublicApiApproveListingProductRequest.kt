/*
 * Wraps the draft id sent to approve a listing product in a BamValue object with one key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiApproveListingProductRequest (
    val productDraftId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // productDraftId is a String in Kotlin, but it goes out through bamInt64NumberOrNull and
        // comes back through readInt64, matching a numeric product_draft_id on the wire.
        return bamObject(
            "product_draft_id" to productDraftId.bamInt64NumberOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiApproveListingProductRequest? {
            if (json == null) return null
            return PublicApiApproveListingProductRequest(
                productDraftId = json.fields["product_draft_id"].readInt64()
            )
        }
    }
}
