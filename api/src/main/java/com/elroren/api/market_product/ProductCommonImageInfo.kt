/*
 * Holds an image's uri and url as optional strings and converts both to and from a BamValue object
 * whose keys match the property names.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonImageInfo(
    val uri: String? = null,
    val url: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to uri.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise each field is read with readString from the key of the
        // same name.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonImageInfo? {
            if (json == null) return null
            return ProductCommonImageInfo(
                uri = json.fields["uri"].readString(),
                url = json.fields["url"].readString(),
            )
        }
    }
}
