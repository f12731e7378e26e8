/*
 * Carries a music file's lyrics, style and instrumental flag, and converts them to and from a
 * BamValue object keyed by snake_case names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CommonFileMusicPayload(
    val lyrics: String? = null,
    val isInstrumental: Boolean? = null,
    val style: String? = null,
) : BamJsonSerializable {
    /**
     * The camelCase property isInstrumental is stored under is_instrumental; renaming only one
     * side breaks the round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "lyrics" to lyrics.bamValueOrNull(),
            "is_instrumental" to isInstrumental.bamValueOrNull(),
            "style" to style.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonFileMusicPayload? {
            // A null object gives a null payload rather than one with every field empty.
            if (json == null) return null
            return CommonFileMusicPayload(
                lyrics = json.fields["lyrics"].readString(),
                isInstrumental = json.fields["is_instrumental"].readBoolean(),
                style = json.fields["style"].readString(),
            )
        }
    }
}
