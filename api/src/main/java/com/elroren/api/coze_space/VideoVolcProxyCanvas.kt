/*
 * Describes a canvas by width, height and background colour, and converts it to and from a
 * BamValue object. toJson and fromJson use the same three PascalCase keys, Width, Height and
 * BackgroundColor.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyCanvas(
    val width: Double? = null,
    val height: Double? = null,
    val backgroundColor: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Width" to bamValueOrNull(width),
        "Height" to bamValueOrNull(height),
        "BackgroundColor" to bamValueOrNull(backgroundColor)
    )

    companion object {
        // A null object returns null instead of an empty canvas; otherwise each field is read from
        // its own key, width and height as Double and the colour as String.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyCanvas? {
            if (json == null) {
                return null
            }

            return VideoVolcProxyCanvas(
                width = readDouble(json.fields["Width"]),
                height = readDouble(json.fields["Height"]),
                backgroundColor = readString(json.fields["BackgroundColor"])
            )
        }
    }
}
