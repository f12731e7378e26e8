/*
 * Maps a background image description between a typed Kotlin value and a BamValue object keyed by
 * snake_case names. toJson writes each property under its key through bamValueOrNull. fromJson
 * reads the same keys back: the five strings through readString, and the two position objects
 * through readObject and their own fromJson. Both directions must keep the same key spellings.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotCommonBackgroundImageDetail(
    val originImageUri: String? = null,
    val originImageUrl: String? = null,
    val imageUri: String? = null,
    val imageUrl: String? = null,
    val themeColor: String? = null,
    val gradientPosition: BotCommonGradientPosition? = null,
    val canvasPosition: BotCommonCanvasPosition? = null,
) : BamJsonSerializable {
    /**
     * A key spelled differently here than in fromJson means that property does not come back after
     * a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "origin_image_uri" to bamValueOrNull(originImageUri),
        "origin_image_url" to bamValueOrNull(originImageUrl),
        "image_uri" to bamValueOrNull(imageUri),
        "image_url" to bamValueOrNull(imageUrl),
        "theme_color" to bamValueOrNull(themeColor),
        "gradient_position" to bamValueOrNull(gradientPosition),
        "canvas_position" to bamValueOrNull(canvasPosition),
    )
    companion object {
        // A null input yields null rather than an instance with every field empty. A key missing
        // from fields gives a null lookup, which is passed on to the reader.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonBackgroundImageDetail? = json?.let {
            BotCommonBackgroundImageDetail(
                originImageUri = readString(it.fields["origin_image_uri"]),
                originImageUrl = readString(it.fields["origin_image_url"]),
                imageUri = readString(it.fields["image_uri"]),
                imageUrl = readString(it.fields["image_url"]),
                themeColor = readString(it.fields["theme_color"]),
                gradientPosition = readObject(it.fields["gradient_position"]) { value -> BotCommonGradientPosition.fromJson(value) },
                canvasPosition = readObject(it.fields["canvas_position"]) { value -> BotCommonCanvasPosition.fromJson(value) },
            )
        }
    }
}
