/*
 * SKU attribute as a key and value pair of strings, carried in a wire object under the capitalised
 * keys AttrKey and AttrValue.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonSKUAttrInfo(
    val attrKey: String? = null,
    val attrValue: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "AttrKey" to attrKey.bamValueOrNull(),
        "AttrValue" to attrValue.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; keys must be spelled as toJson writes them, including the
        // capitals, for a round trip to keep both strings.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSKUAttrInfo? {
            if (json == null) return null
            return ProductCommonSKUAttrInfo(
                attrKey = json.fields["AttrKey"].readString(),
                attrValue = json.fields["AttrValue"].readString(),
            )
        }
    }
}
