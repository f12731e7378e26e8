/*
 * Holds a request to check or uncheck a set of products and converts it to and from a BamValue
 * object; toJson and fromJson use the same two keys, so renaming a key means changing both.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList

public data class AdminApiMarkProductRequest(
    public val productIds: List<String>? = null, // 产品ID列表
    public val markType: AdminApiMarkType? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_ids" to bamInt64ListOrNull(productIds),
        "mark_type" to bamValueOrNull(markType)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiMarkProductRequest? {
            if (json == null) return null
            // Product IDs stay strings in Kotlin but are read with readInt64 and written with
            // bamInt64ListOrNull.
            return AdminApiMarkProductRequest(
                productIds = readList(json.fields["product_ids"]) { readInt64(it) },
                markType = AdminApiMarkType.fromJson(json.fields["mark_type"])
            )
        }
    }
}
