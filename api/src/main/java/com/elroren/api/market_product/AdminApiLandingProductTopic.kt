/*
 * Converts a landing-page product topic to and from a BamValue object, using snake_case keys such
 * as button_text and jump_link. toJson and fromJson use the same five keys. Every field is
 * nullable and defaults to null.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiLandingProductTopic(
    val buttonText: String? = null,
    val jumpLink: String? = null,
    val title: String? = null,
    val description: String? = null,
    val cover: ProductCommonImageInfo? = null
) : BamJsonSerializable {
    /**
     * Builds the object from five key/value pairs. The nested cover image goes through
     * bamValueOrNull just as the four strings do.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "button_text" to bamValueOrNull(buttonText),
        "jump_link" to bamValueOrNull(jumpLink),
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "cover" to bamValueOrNull(cover)
    )

    companion object {
        // A null input gives a null result, not an empty topic. Otherwise each field is read by
        // its key, and cover is decoded by passing its field and ProductCommonImageInfo.fromJson
        // to readObject.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiLandingProductTopic? {
            if (json == null) {
                return null
            }
            return AdminApiLandingProductTopic(
                buttonText = readString(json.fields["button_text"]),
                jumpLink = readString(json.fields["jump_link"]),
                title = readString(json.fields["title"]),
                description = readString(json.fields["description"]),
                cover = readObject(json.fields["cover"], ProductCommonImageInfo.Companion::fromJson)
            )
        }
    }
}
