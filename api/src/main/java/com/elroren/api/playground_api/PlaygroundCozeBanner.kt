/*
 * Carries banner text and a colour scheme string, and converts them to and from a BamValue object
 * keyed "banner_content" and "color_scheme".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCozeBanner(
    val bannerContent: String? = null,
    val colorScheme: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "banner_content" to bannerContent.bamValueOrNull(),
        "color_scheme" to colorScheme.bamValueOrNull(),
    )

    companion object {
        // A null json gives null. Any non-null object yields a banner, and each field is read from
        // its own key independently of the other.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCozeBanner? {
            if (json == null) {
                return null
            }
            return PlaygroundCozeBanner(
                bannerContent = readString(json.fields["banner_content"]),
                colorScheme = readString(json.fields["color_scheme"]),
            )
        }
    }
}
