/*
 * Holds an optional price value, currency and display string, and converts it to and from a BAM
 * object under the keys Value, Currency and DisplayPrice.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProductPrice(
    val value: Double? = null,
    val currency: String? = null,
    val displayPrice: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Value" to bamValueOrNull(value),
        "Currency" to bamValueOrNull(currency),
        "DisplayPrice" to bamValueOrNull(displayPrice)
    )
    companion object {
        // A null object yields null rather than an empty price, and a missing key leaves only that
        // field null.
        fun fromJson(json: BamValue.ObjectValue?): ProductPrice? = json?.let { ProductPrice(
            value = readDouble(it.fields["Value"]),
            currency = readString(it.fields["Currency"]),
            displayPrice = readString(it.fields["DisplayPrice"])
        ) }
    }
}
