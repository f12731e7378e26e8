/*
 * Carries one product ID and the label IDs to set on it, mapped to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiSetProductLabelsRequest(
    val productId: String? = null,
    val labelIds: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The IDs stay strings in Kotlin yet are written with the int64 helpers and read back with
     * readInt64, so a change to a key or its encoding must be made in both toJson and fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to productId.bamInt64NumberOrNull(),
        "label_ids" to labelIds.bamInt64ListOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetProductLabelsRequest? {
            if (json == null) {
                return null
            }
            return AdminApiSetProductLabelsRequest(
                productId = json.fields["product_id"].readInt64(),
                labelIds = json.fields["label_ids"].readList { value -> value.readInt64() },
            )
        }
    }
}
