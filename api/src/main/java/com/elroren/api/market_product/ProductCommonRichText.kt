/*
 * Rich text value holding a content type and its text, written to and read from a wire object
 * under the keys content_type and text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonRichText(
    val contentType: ProductCommonContentType? = null,
    val text: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content_type" to contentType.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; the keys read here must match those toJson writes, or a value
        // won't survive a round trip.
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonRichText? {
            if (json == null) return null
            return ProductCommonRichText(
                contentType = ProductCommonContentType.fromJson(json.fields["content_type"]),
                text = json.fields["text"].readString(),
            )
        }
    }
}
