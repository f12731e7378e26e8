/*
 * Wraps a single discount price for BAM objects: toJson writes it under discount_price through the
 * int64 helper, and fromJson reads it back as a String.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProductDiscountInfo(
    val discountPrice: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "discount_price" to discountPrice.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductDiscountInfo? {
            // Null input yields null instead of an info with a null price.
            if (json == null) return null
            return ProductDiscountInfo(
                discountPrice = json.fields["discount_price"].readInt64(),
            )
        }
    }
}
