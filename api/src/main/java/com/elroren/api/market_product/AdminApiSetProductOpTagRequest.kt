/*
 * Carries a list of product IDs, a list of ProductCommonOpTagType tags and an isCancel flag,
 * mapped to and from a BamValue object under snake_case keys.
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

data class AdminApiSetProductOpTagRequest(
    val productIds: List<String>? = null,
    val tags: List<ProductCommonOpTagType>? = null,
    val isCancel: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Product IDs are strings yet use the int64 list helper, which matches the readInt64 call in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_ids" to productIds.bamInt64ListOrNull(),
        "tags" to tags.bamValueOrNull(),
        "is_cancel" to isCancel.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductOpTagRequest? {
            if (json == null) {
                return null
            }
            return AdminApiSetProductOpTagRequest(
                productIds = json.fields["product_ids"].readList { value -> value.readInt64() },
                tags = json.fields["tags"].readList { value -> ProductCommonOpTagType.fromJson(value) },
                isCancel = json.fields["is_cancel"].readBoolean(),
            )
        }
    }
}
