/*
 * Holds one SKU attribute as a key/value pair of strings and converts it to and from a BamValue
 * object with "key" and "value" fields.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductSKUAttr(
    val key: String? = null,
    val value: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "key" to bamValueOrNull(key),
            "value" to bamValueOrNull(value)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSKUAttr? {
            // A null object gives null instead of an attribute with both fields unset. Each field
            // is read separately with readString.
            if (json == null) return null
            return ProductSKUAttr(
                key = readString(json.fields["key"]),
                value = readString(json.fields["value"])
            )
        }
    }
}
