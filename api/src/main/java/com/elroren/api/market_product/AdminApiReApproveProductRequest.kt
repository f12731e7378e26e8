/*
 * Maps a re-approve request holding one draft id to and from a BamValue object, with toJson and
 * fromJson using the same "draft_id" key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiReApproveProductRequest(
    val draftId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "draft_id" to bamInt64NumberOrNull(draftId),
    )

    companion object {
        // Returns null when json is null, so callers must handle a missing request.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiReApproveProductRequest? = json?.let {
            AdminApiReApproveProductRequest(
                draftId = readInt64(it.fields["draft_id"]),
            )
        }
    }
}
