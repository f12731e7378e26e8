/*
 * Holds the left and right positions of a gradient as optional doubles and converts them to and
 * from an object keyed "left" and "right".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class BotCommonGradientPosition(
    val left: Double? = null,
    val right: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "left" to bamValueOrNull(left),
        "right" to bamValueOrNull(right),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonGradientPosition? {
            // A null object gives null; otherwise each side is read on its own with readDouble.
            if (json == null) return null
            return BotCommonGradientPosition(
                left = readDouble(json.fields["left"]),
                right = readDouble(json.fields["right"]),
            )
        }
    }
}
