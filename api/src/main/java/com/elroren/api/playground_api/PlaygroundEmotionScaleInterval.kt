/*
 * Holds an optional min, max and default for an emotion scale, each written under a key of the
 * same name.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PlaygroundEmotionScaleInterval(
    val min: Double? = null,
    val max: Double? = null,
    val default: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("min" to bamValueOrNull(min),
    "max" to bamValueOrNull(max),
    "default" to bamValueOrNull(default),
    )
    companion object {
        // Each bound is read on its own, so a partial object yields an interval with only some
        // fields set, and nothing here requires default to lie between min and max.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundEmotionScaleInterval? = json?.let { PlaygroundEmotionScaleInterval(    min = readDouble(it.fields["min"]),
        max = readDouble(it.fields["max"]),
        default = readDouble(it.fields["default"]),
        ) }
    }
}
