/*
 * Models an order's paid currency and its paid, original and discounted amounts, and converts them
 * to and from a BamValue object. toJson and fromJson use the same four snake_case keys, so both
 * sides must change together. The amounts are Strings in Kotlin but pass through the Int64
 * helpers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderOrderAmountDetail(
    /**
     * 实付金额的货币单位
     */
    val currency: String? = null,
    /**
     * 实付金额
     */
    val paiedAmount: String? = null,
    /**
     * 原始金额
     */
    val originalAmount: String? = null,
    /**
     * 已优惠金额
     */
    val discountAmount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "currency" to bamValueOrNull(currency),
        "paied_amount" to bamInt64NumberOrNull(paiedAmount),
        "original_amount" to bamInt64NumberOrNull(originalAmount),
        "discount_amount" to bamInt64NumberOrNull(discountAmount),
    )

    companion object {
        // Returns null only for a null input. A present object always yields an instance, and each
        // absent key is handed to its reader as null.
        fun fromJson(json: BamValue.ObjectValue?): OrderOrderAmountDetail? = json?.let {
            OrderOrderAmountDetail(
                currency = readString(it.fields["currency"]),
                paiedAmount = readInt64(it.fields["paied_amount"]),
                originalAmount = readInt64(it.fields["original_amount"]),
                discountAmount = readInt64(it.fields["discount_amount"]),
            )
        }
    }
}
