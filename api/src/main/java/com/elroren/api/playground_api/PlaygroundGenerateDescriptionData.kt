/*
 * Wraps a single description string and converts it to and from a BamValue object under the
 * "description" key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGenerateDescriptionData(
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "description" to bamValueOrNull(description),
        )

    companion object {
        // A null object gives null. Any other object gives an instance, even one without a
        // "description" key, since the reader is then given a null lookup.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateDescriptionData? {
            if (json == null) return null
            return PlaygroundGenerateDescriptionData(
                description = readString(json.fields["description"]),
            )
        }
    }
}
