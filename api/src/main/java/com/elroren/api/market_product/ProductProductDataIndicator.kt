/*
 * Wraps a single optional DuplicatedCount number and maps it to and from a one-field BAM object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ProductProductDataIndicator(
    val duplicatedCount: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "DuplicatedCount" to bamValueOrNull(duplicatedCount)
    )
    companion object {
        // A null object gives null, while an object without DuplicatedCount gives an indicator
        // whose count is null.
        fun fromJson(json: BamValue.ObjectValue?): ProductProductDataIndicator? = json?.let { ProductProductDataIndicator(
            duplicatedCount = readDouble(it.fields["DuplicatedCount"])
        ) }
    }
}
