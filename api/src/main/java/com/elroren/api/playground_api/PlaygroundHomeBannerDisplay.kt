/*
 * Describes a home banner (image, main and sub titles, a button label and link, and a style) and
 * converts it to and from a BamValue object. The five text fields go through the shared string
 * helpers, while style is a PlaygroundStyleStatus with its own parser.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundHomeBannerDisplay(
    val imageUrl: String? = null,
    val mainTitle: String? = null,
    val subTitle: String? = null,
    val buttonText: String? = null,
    val buttonUrl: String? = null,
    val style: PlaygroundStyleStatus? = null
) : BamJsonSerializable {
    /**
     * Each key written here must match the key fromJson reads below, or a value written out will
     * not come back on the next parse.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_url" to bamValueOrNull(imageUrl),
        "main_title" to bamValueOrNull(mainTitle),
        "sub_title" to bamValueOrNull(subTitle),
        "button_text" to bamValueOrNull(buttonText),
        "button_url" to bamValueOrNull(buttonUrl),
        "style" to bamValueOrNull(style)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundHomeBannerDisplay? = if (json == null) null else PlaygroundHomeBannerDisplay(
            readString(json.fields["image_url"]),
            readString(json.fields["main_title"]),
            readString(json.fields["sub_title"]),
            readString(json.fields["button_text"]),
            readString(json.fields["button_url"]),
            PlaygroundStyleStatus.fromJson(json.fields["style"])
        )
    }
}
