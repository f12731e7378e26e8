/*
 * Holds two optional string lists, names and words, stored under the keys "Names" and "Words";
 * fromJson reads each list element through readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class AsrHotWords(
    public val names: List<String>? = null,
    public val words: List<String>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // These keys are capitalized, unlike the snake_case keys of the other types here, and
        // fromJson reads the same spelling, so changing one side alone breaks the round trip.
        return bamObject(
            "Names" to bamValueOrNull(names),
            "Words" to bamValueOrNull(words),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AsrHotWords? {
            if (json == null) return null
            return AsrHotWords(
                names = readList(json.fields["Names"]) { readString(it) },
                words = readList(json.fields["Words"]) { readString(it) },
            )
        }
    }
}
