/*
 * Converts a subscription package's total amount, maximum total amount, extra-purchase flag and
 * comparison tag to and from a BAM object with snake_case keys. toJson and fromJson use the same
 * four keys, so an object written by one can be read back by the other. Every field is nullable
 * and defaults to null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SubscriptionPackageInfo(
    val totalAmount: Double? = null,
    val maxTotalAmount: Double? = null,
    val supportBuyExtra: Boolean? = null,
    val compareTag: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_amount" to bamValueOrNull(totalAmount),
        "max_total_amount" to bamValueOrNull(maxTotalAmount),
        "support_buy_extra" to bamValueOrNull(supportBuyExtra),
        "compare_tag" to bamValueOrNull(compareTag)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPackageInfo? {
            // A null object gives a null result, not an instance with every field null, so callers
            // can tell a missing package from an empty one.
            json ?: return null
            return SubscriptionPackageInfo(
                totalAmount = readDouble(json.fields["total_amount"]),
                maxTotalAmount = readDouble(json.fields["max_total_amount"]),
                supportBuyExtra = readBoolean(json.fields["support_buy_extra"]),
                compareTag = readString(json.fields["compare_tag"])
            )
        }
    }
}
