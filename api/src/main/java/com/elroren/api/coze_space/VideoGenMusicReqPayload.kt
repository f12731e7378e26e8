/*
 * Describes music to generate for a video, made up of a style, lyrics and an instrumental flag. It
 * converts to and from a BamValue object keyed by snake_case names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class VideoGenMusicReqPayload(
    val style: String? = null,
    val lyrics: String? = null,
    val isInstrumental: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        ("style" to bamValueOrNull(style)),
        ("lyrics" to bamValueOrNull(lyrics)),
        ("is_instrumental" to bamValueOrNull(isInstrumental)),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenMusicReqPayload? {
            // Only a null input gives null. The three keys read below match those that toJson
            // writes, so renaming one side alone would lose that field on a round trip.
            if (json == null) return null
            return VideoGenMusicReqPayload(
                style = readString(json.fields["style"]),
                lyrics = readString(json.fields["lyrics"]),
                isInstrumental = readBoolean(json.fields["is_instrumental"]),
            )
        }
    }
}
