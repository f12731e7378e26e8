/*
 * Holds an order's total and split amounts with their currency, and maps them to and from a Bam
 * JSON object. Both amounts are Strings in Kotlin but are written with the int64 number helper and
 * read back with readInt64, while currency stays a plain string.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class OrderMerchantOrderAmountInfo(
    val totalAmount: String? = null,
    val currency: String? = null,
    val splitAmount: String? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or a round trip drops the value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_amount" to totalAmount.bamInt64NumberOrNull(),
        "currency" to currency.bamValueOrNull(),
        "split_amount" to splitAmount.bamInt64NumberOrNull()
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderMerchantOrderAmountInfo? {
            if (json == null) return null
            return OrderMerchantOrderAmountInfo(
                totalAmount = readInt64(json.fields["total_amount"]),
                currency = readString(json.fields["currency"]),
                splitAmount = readInt64(json.fields["split_amount"]),
            )
        }
    }
}
