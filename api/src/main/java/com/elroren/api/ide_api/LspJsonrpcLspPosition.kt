/*
 * Converts a line and character position to and from a BamValue object, holding both coordinates
 * as nullable doubles read with readDouble.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * Coordinates are Double, so code that indexes text must convert them to Int first; a position
 * built with no arguments has both set to null.
 */
data class LspJsonrpcLspPosition(
    val line: Double? = null,
    val character: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "line" to bamValueOrNull(line),
        "character" to bamValueOrNull(character),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspPosition? {
            if (json == null) return null
            return LspJsonrpcLspPosition(
                line = readDouble(json.fields["line"]),
                character = readDouble(json.fields["character"]),
            )
        }
    }
}
