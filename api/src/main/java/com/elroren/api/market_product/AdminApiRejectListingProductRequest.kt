/*
 * Maps a listing rejection request to and from a BamValue object. The product draft id goes
 * through the int64 helpers, while the reason and its detail stay plain strings. toJson and
 * fromJson must keep the same three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiRejectListingProductRequest(
    val productDraftId: String? = null,
    val rejectReason: String? = null,
    val rejectReasonDetail: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_draft_id" to bamInt64NumberOrNull(productDraftId),
        "reject_reason" to bamValueOrNull(rejectReason),
        "reject_reason_detail" to bamValueOrNull(rejectReasonDetail),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiRejectListingProductRequest? = json?.let {
            AdminApiRejectListingProductRequest(
                productDraftId = readInt64(it.fields["product_draft_id"]),
                rejectReason = readString(it.fields["reject_reason"]),
                rejectReasonDetail = readString(it.fields["reject_reason_detail"]),
            )
        }
    }
}
