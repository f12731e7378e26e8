/*
 * Carries one key/value attribute pair of a product SKU and converts it to and from a BAM object.
 * fromJson reads back the same capitalized keys that toJson writes, so a renamed key must change
 * in both places.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductSKUAttrInfo(
    val attrKey: String? = null,
    val attrValue: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "AttrKey" to bamValueOrNull(attrKey),
            "AttrValue" to bamValueOrNull(attrValue),
        )

    companion object {
        // A null object yields null rather than an instance with both fields unset.
        fun fromJson(json: BamValue.ObjectValue?): ProductSKUAttrInfo? {
            if (json == null) return null
            return ProductSKUAttrInfo(
                attrKey = json.fields["AttrKey"].readString(),
                attrValue = json.fields["AttrValue"].readString(),
            )
        }
    }
}
