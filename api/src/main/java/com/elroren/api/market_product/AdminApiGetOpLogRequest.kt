/*
 * Carries the paging parameters and product id for an operation-log query, converting between the
 * Kotlin fields and a BamValue object keyed by snake_case names. toJson and fromJson use the same
 * three keys, so renaming a key on one side alone breaks the round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

public data class AdminApiGetOpLogRequest(
    public val pageNum: Double? = null,
    public val pageSize: Double? = null,
    public val productId: String? = null,
) : BamJsonSerializable {
    /**
     * productId is held as a String but written through bamInt64NumberOrNull, the counterpart of
     * readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_num" to pageNum.bamValueOrNull(),
        "page_size" to pageSize.bamValueOrNull(),
        "product_id" to productId.bamInt64NumberOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetOpLogRequest? = json?.let {
            AdminApiGetOpLogRequest(
                pageNum = (it.fields["page_num"]).readDouble(),
                pageSize = (it.fields["page_size"]).readDouble(),
                productId = (it.fields["product_id"]).readInt64(),
            )
        }
    }
}
