/*
 * Holds seven optional properties of a background image: two URI and URL pairs, one of them
 * prefixed origin, a theme color string, and nested gradient and canvas positions. toJson writes
 * every property under a snake_case key through bamValueOrNull. fromJson reads the same keys,
 * sending strings through readString and the two positions through readObject with their own
 * fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiBackgroundImageDetail(
    val originImageUri: String? = null,
    val originImageUrl: String? = null,
    val imageUri: String? = null,
    val imageUrl: String? = null,
    val themeColor: String? = null,
    val gradientPosition: DeveloperApiGradientPosition? = null,
    val canvasPosition: DeveloperApiCanvasPosition? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads. For example, renaming image_uri only here
     * would stop fromJson from finding that value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "origin_image_uri" to bamValueOrNull(originImageUri),
        "origin_image_url" to bamValueOrNull(originImageUrl),
        "image_uri" to bamValueOrNull(imageUri),
        "image_url" to bamValueOrNull(imageUrl),
        "theme_color" to bamValueOrNull(themeColor),
        "gradient_position" to bamValueOrNull(gradientPosition),
        "canvas_position" to bamValueOrNull(canvasPosition)
    )

    companion object {
        // A null input returns null; any other object is read field by field by the calls below.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBackgroundImageDetail? {
            if (json == null) return null
            return DeveloperApiBackgroundImageDetail(
                originImageUri = readString(json.fields["origin_image_uri"]),
                originImageUrl = readString(json.fields["origin_image_url"]),
                imageUri = readString(json.fields["image_uri"]),
                imageUrl = readString(json.fields["image_url"]),
                themeColor = readString(json.fields["theme_color"]),
                gradientPosition = readObject(json.fields["gradient_position"], DeveloperApiGradientPosition::fromJson),
                canvasPosition = readObject(json.fields["canvas_position"], DeveloperApiCanvasPosition::fromJson)
            )
        }
    }
}
