/*
 * Builds the approve-listing request body from a draft id and a nested
 * AdminApiApprovalListingConfig. That config serializes and parses itself, so this class only
 * links the listing_config key to it.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class AdminApiApproveListingProductRequest(
    val productDraftId: String? = null,
    val listingConfig: AdminApiApprovalListingConfig? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_draft_id" to bamInt64NumberOrNull(productDraftId),
        "listing_config" to bamValueOrNull(listingConfig),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiApproveListingProductRequest? {
            if (json == null) return null
            return AdminApiApproveListingProductRequest(
                productDraftId = readInt64(json.fields["product_draft_id"]),
                listingConfig = readObject(json.fields["listing_config"]) { AdminApiApprovalListingConfig.fromJson(it) },
            )
        }
    }
}
