/*
 * Carries a width and height as optional doubles. They are written with bamValueOrNull and read
 * back with readDouble under the same key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class ResourceResolution(
    val width: Double? = null,
    val height: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "width" to bamValueOrNull(width),
        "height" to bamValueOrNull(height)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceResolution? {
            // Only a null object returns null; an object lacking either key still builds an
            // instance, and readDouble gets a null field for that side.
            val data = json ?: return null
            return ResourceResolution(
                width = readDouble(data.fields["width"]),
                height = readDouble(data.fields["height"])
            )
        }
    }
}
