/*
 * Converts a reject-listing request, made of a product draft ID and a reject reason, to and from a
 * BamValue object under snake_case keys: toJson writes the two fields and the companion fromJson
 * reads the same keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Reject listing product request
 *
 * @property productDraftId Product draft ID
 * @property rejectReason Reject reason
 */
public data class PublicApiRejectListingProductRequest(
    public val productDraftId: String? = null,
    public val rejectReason: String? = null,
) : BamJsonSerializable {
    /**
     * The draft ID is typed String, but it is written with bamInt64NumberOrNull and read back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_draft_id" to bamInt64NumberOrNull(productDraftId),
        "reject_reason" to bamValueOrNull(rejectReason),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiRejectListingProductRequest? {
            // A null object yields null rather than a request with empty fields.
            if (json == null) return null
            return PublicApiRejectListingProductRequest(
                productDraftId = readInt64((json.fields["product_draft_id"])),
                rejectReason = readString((json.fields["reject_reason"])),
            )
        }
    }
}
