/*
 * Carries a price between Kotlin and the BamValue object model. toJson builds an object with the
 * keys amount, currency and decimal_num, and fromJson reads those same keys back, so any key
 * renamed in one method must be renamed in the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MarketplaceCommonPrice(
    val amount: String? = null,
    val currency: String? = null,
    val decimalNum: Double? = null,
    ) : BamJsonSerializable {
    /**
     * amount is held as a String but written as a 64-bit integer number, and fromJson reads it
     * back with readInt64; decimal_num is a separate Double stored alongside it.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "amount" to bamInt64NumberOrNull(amount),
        "currency" to bamValueOrNull(currency),
        "decimal_num" to bamValueOrNull(decimalNum),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketplaceCommonPrice? {
            // A null object gives a null price, not a price with every field null.
            if (json == null) return null
            return MarketplaceCommonPrice(
                amount = json.fields["amount"].readInt64(),
                currency = json.fields["currency"].readString(),
                decimalNum = json.fields["decimal_num"].readDouble(),
            )
        }
    }
}
