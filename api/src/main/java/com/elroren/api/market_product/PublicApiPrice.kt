/*
 * Carries a price as a numeric value, a currency string and a display string, and converts it to
 * and from a BAM JSON object with the same three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicApiPrice(
    val value: Double? = null,
    val currency: String? = null,
    val displayPrice: String? = null
) : BamJsonSerializable {
    /**
     * displayPrice is written under the key display_price, and fromJson reads that same key, so a
     * rename must change both sides together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to bamValueOrNull(value),
        "currency" to bamValueOrNull(currency),
        "display_price" to bamValueOrNull(displayPrice)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPrice? =
            json?.let { PublicApiPrice(
                value = readDouble(json.fields["value"]),
                currency = readString(json.fields["currency"]),
                displayPrice = readString(json.fields["display_price"])
            ) }
    }
}
