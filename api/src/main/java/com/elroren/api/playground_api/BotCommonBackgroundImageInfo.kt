/*
 * Groups two background image descriptions, one for web and one for mobile, and converts them to
 * and from a BamValue object. Each side sits under its own key and is encoded and decoded by
 * BotCommonBackgroundImageDetail, so this type only routes the two sub-objects.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BotCommonBackgroundImageInfo(
    val webBackgroundImage: BotCommonBackgroundImageDetail? = null,
    val mobileBackgroundImage: BotCommonBackgroundImageDetail? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "web_background_image" to bamValueOrNull(webBackgroundImage),
        "mobile_background_image" to bamValueOrNull(mobileBackgroundImage),
    )
    companion object {
        // A null input returns null instead of an empty instance.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonBackgroundImageInfo? = json?.let {
            BotCommonBackgroundImageInfo(
                webBackgroundImage = readObject(it.fields["web_background_image"]) { value -> BotCommonBackgroundImageDetail.fromJson(value) },
                mobileBackgroundImage = readObject(it.fields["mobile_background_image"]) { value -> BotCommonBackgroundImageDetail.fromJson(value) },
            )
        }
    }
}
