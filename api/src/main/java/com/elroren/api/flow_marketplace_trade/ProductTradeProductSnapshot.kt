/*
 * Converts a product snapshot to and from a BAM object; all four properties are strings, but the
 * product id crosses the wire through the 64-bit integer helpers instead of the plain string ones.
 */
package com.elroren.api.flow_marketplace_trade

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
    val productDesc: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "product_id" to bamInt64NumberOrNull(productId),
            "product_icon" to bamValueOrNull(productIcon),
            "product_name" to bamValueOrNull(productName),
            "product_desc" to bamValueOrNull(productDesc)
        )

    companion object {
        // A null object gives a null snapshot.
        fun fromJson(json: BamValue.ObjectValue?): ProductTradeProductSnapshot? =
            if (json == null) null else ProductTradeProductSnapshot(
                productId = readInt64(json.fields["product_id"]),
                productIcon = readString(json.fields["product_icon"]),
                productName = readString(json.fields["product_name"]),
                productDesc = readString(json.fields["product_desc"])
            )
    }
}
