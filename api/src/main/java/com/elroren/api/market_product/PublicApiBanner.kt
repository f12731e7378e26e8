/*
 * Carries a banner's image link, titles, button text and link, and display style, and converts
 * them to and from a BamValue object. The five text fields pass through bamValueOrNull and
 * readString. The style field goes through PublicApiBannerStyleStatus, whose wire form is a
 * number.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiBanner (
    /**
     * image link
     */
    val imageUrl: String? = null,
    /**
     * main title
     */
    val mainTitle: String? = null,
    /**
     * subtitle
     */
    val subTitle: String? = null,
    /**
     * button text
     */
    val buttonText: String? = null,
    /**
     * button link
     */
    val buttonUrl: String? = null,
    /**
     * banner style
     */
    val style: PublicApiBannerStyleStatus? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "image_url" to imageUrl.bamValueOrNull(),
            "main_title" to mainTitle.bamValueOrNull(),
            "sub_title" to subTitle.bamValueOrNull(),
            "button_text" to buttonText.bamValueOrNull(),
            "button_url" to buttonUrl.bamValueOrNull(),
            "style" to style.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBanner? {
            if (json == null) return null
            // style is decoded from the raw field by PublicApiBannerStyleStatus.fromJson. An
            // unknown style code such as 3 matches no entry, so style is left null while the text
            // fields are still read.
            return PublicApiBanner(
                imageUrl = json.fields["image_url"].readString(),
                mainTitle = json.fields["main_title"].readString(),
                subTitle = json.fields["sub_title"].readString(),
                buttonText = json.fields["button_text"].readString(),
                buttonUrl = json.fields["button_url"].readString(),
                style = PublicApiBannerStyleStatus.fromJson(json.fields["style"])
            )
        }
    }
}
