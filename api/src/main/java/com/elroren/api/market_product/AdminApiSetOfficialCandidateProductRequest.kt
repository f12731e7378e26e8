/*
 * Carries a list of product ids and an is_cancel flag for setting official candidate products,
 * serialized under the keys product_ids and is_cancel.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiSetOfficialCandidateProductRequest(
    val productIds: List<String>? = null,
    val isCancel: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Ids are held as strings but written through the int64 list helper, and fromJson reads them
     * back element by element with readInt64, so both directions treat the ids as int64 values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_ids" to bamInt64ListOrNull(productIds),
        "is_cancel" to bamValueOrNull(isCancel),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetOfficialCandidateProductRequest? {
            if (json == null) return null
            return AdminApiSetOfficialCandidateProductRequest(
                productIds = readList(json.fields["product_ids"]) { readInt64(it) },
                isCancel = readBoolean(json.fields["is_cancel"]),
            )
        }
    }
}
