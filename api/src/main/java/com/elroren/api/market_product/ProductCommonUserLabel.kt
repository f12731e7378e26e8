/*
 * Holds a label that ProductCommonUserInfo uses for both its user and enterprise labels. It has an
 * id, a name, an icon in both uri and url form and a jump link, and converts to and from a
 * BamValue object with snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductCommonUserLabel(
    val labelId: String? = null,
    val labelName: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val jumpLink: String? = null
): BamJsonSerializable {
    /**
     * All five fields are plain strings, each written under the same key that fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamValueOrNull(labelId),
        "label_name" to bamValueOrNull(labelName),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "jump_link" to bamValueOrNull(jumpLink)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonUserLabel? {
            // A null object yields null rather than a label with every field unset.
            if (json == null) return null
            return ProductCommonUserLabel(labelId = readString(json.fields["label_id"]),
            labelName = readString(json.fields["label_name"]),
            iconUri = readString(json.fields["icon_uri"]),
            iconUrl = readString(json.fields["icon_url"]),
            jumpLink = readString(json.fields["jump_link"]),)
        }
    }
}
