/*
 * Holds a music file's lyrics, instrumental flag and style, and converts them to and from a
 * BamValue object using the keys lyrics, is_instrumental and style in both directions.
 */
package com.elroren.api.claw_drive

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "lyrics" to lyrics.bamValueOrNull(),
        "is_instrumental" to isInstrumental.bamValueOrNull(),
        "style" to style.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null json; isInstrumental is read with readBoolean, the other two
        // fields with readString.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileMusicPayload? =
            json?.let {
                CommonFileMusicPayload(
                    lyrics = it.fields["lyrics"].readString(),
                    isInstrumental = it.fields["is_instrumental"].readBoolean(),
                    style = it.fields["style"].readString(),
                )
            }
    }
}
