/*
 * Holds a line and character position as nullable Doubles and maps it to and from a BamValue
 * object with the keys line and character, reading each back through readDouble.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class FileJsonrpcPosition(
    val line: Double? = null,
    val character: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "line" to bamValueOrNull(line),
        "character" to bamValueOrNull(character)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcPosition? {
            // A null object gives a null position instead of one with both fields null.
            if (json == null) return null
            return FileJsonrpcPosition(
                line = readDouble(json.fields["line"]),
                character = readDouble(json.fields["character"])
            )
        }
    }
}
