/*
 * Carries a price as amount, currency and decimal_num, and converts it to and from a BamValue
 * object tree. toJson and fromJson use the same snake_case keys, so an object written by one can
 * be read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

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
    val decimalNum: Double? = null
) : BamJsonSerializable {

    /**
     * amount is held as a String but is written through the int64 helper, which pairs with
     * readInt64 in fromJson. The other two fields go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                    "amount" to bamInt64NumberOrNull(amount),
                    "currency" to bamValueOrNull(currency),
                    "decimal_num" to bamValueOrNull(decimalNum)
                )


    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MarketplaceCommonPrice? {
            // A null object gives a null price rather than a price with every field unset.
            if (json == null) return null
            return MarketplaceCommonPrice(
                        amount = readInt64(json.fields["amount"]),
                        currency = readString(json.fields["currency"]),
                        decimalNum = readDouble(json.fields["decimal_num"])
                    )
        }
    }
}
