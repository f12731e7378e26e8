/*
 * Holds an image width and height as Doubles and converts them to and from a BamValue object under
 * the keys "width" and "height".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ServerGenerateImageSize(
    val width: Double? = null,
    val height: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "width" to bamValueOrNull(width),
        "height" to bamValueOrNull(height),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerGenerateImageSize? {
            // Null input yields null. Because both fields are Double, a width of 512 is held as
            // 512.0.
            if (json == null) return null
            return ServerGenerateImageSize(
                width = readDouble(json.fields["width"]),
                height = readDouble(json.fields["height"]),
            )
        }
    }
}
