/*
 * Converts a sell attribute (display name, key, list of values) between a Bam JSON object and a
 * data class. fromJson reads it and parses each list entry through
 * PublicApiSellAttrValue.fromJson, and toJson writes it back under the same snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSellAttr(
    val displayName: String? = null,
    val key: String? = null,
    val values: List<PublicApiSellAttrValue>? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Null input gives null, but any other object yields an instance, even when every expected
         * key is absent.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSellAttr? {
            if (json == null) return null
            return PublicApiSellAttr(
                displayName = readString(json.fields["display_name"]),
                key = readString(json.fields["key"]),
                values = readList(json.fields["values"]) { value -> readObject(value) { PublicApiSellAttrValue.fromJson(it) } }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "display_name" to bamValueOrNull(displayName),
        "key" to bamValueOrNull(key),
        "values" to bamValueOrNull(values)
    )
}
