/*
 * Describes a canvas by width, height and background colour, and maps it to and from a JSON object
 * value whose keys are capitalised (Width, Height, BackgroundColor), unlike the snake_case keys of
 * the batch request and response.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyCanvas(
    val width: Double? = null,
    val height: Double? = null,
    val backgroundColor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "Width" to bamValueOrNull(width),
        "Height" to bamValueOrNull(height),
        "BackgroundColor" to bamValueOrNull(backgroundColor),
    )

    companion object {
        // Width and height are held as Double even for whole sizes, and a null json gives null.
        fun fromJson(json: ObjectValue?): VideoVolcProxyCanvas? = if (json == null) null else VideoVolcProxyCanvas(
            width = readDouble(json.fields["Width"]),
            height = readDouble(json.fields["Height"]),
            backgroundColor = readString(json.fields["BackgroundColor"]),
        )
    }
}
