/*
 * Holds a snapshot of a product's id, icon, name and description, and maps it to and from a BAM
 * object with snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductTradeProductSnapshot(
    val productId: String? = null,
    val productIcon: String? = null,
    val productName: String? = null,
    val productDesc: String? = null
) : BamJsonSerializable {
    /**
     * productId is a String but is written with bamInt64NumberOrNull and read with readInt64,
     * unlike the three plain string fields. Changing one side without the other breaks the round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "product_id" to bamInt64NumberOrNull(productId),
            "product_icon" to bamValueOrNull(productIcon),
            "product_name" to bamValueOrNull(productName),
            "product_desc" to bamValueOrNull(productDesc),
        )

    companion object {
        // A null object yields null rather than an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): ProductTradeProductSnapshot? {
            if (json == null) return null
            return ProductTradeProductSnapshot(
                productId = readInt64(json.fields["product_id"]),
                productIcon = readString(json.fields["product_icon"]),
                productName = readString(json.fields["product_name"]),
                productDesc = readString(json.fields["product_desc"]),
            )
        }
    }
}
