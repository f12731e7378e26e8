/*
 * Maps the single "content" string of a wire object to and from this data class; fromJson returns
 * null when handed no object, and toJson writes the value back under the same key that fromJson
 * reads.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonOpeningDialog(
    val content: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonOpeningDialog? {
            if (json == null) return null
            return ProductCommonOpeningDialog(
                content = readString(json.fields["content"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
    )
}
