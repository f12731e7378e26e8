/*
 * Converts a music payload (lyrics, instrumental flag, style and song id) to and from a BamValue
 * object, with toJson and fromJson sharing the same four snake_case key strings.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class VideoSchemaMusicPayload(
    val lyrics: String? = null,
    val isInstrumental: Boolean? = null,
    val style: String? = null,
    val songId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "lyrics" to bamValueOrNull(lyrics),
        "is_instrumental" to bamValueOrNull(isInstrumental),
        "style" to bamValueOrNull(style),
        "song_id" to bamValueOrNull(songId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaMusicPayload? {
            // A null object gives null. Otherwise each key is read by the reader for its property
            // type, such as readBoolean for is_instrumental.
            if (json == null) return null
            return VideoSchemaMusicPayload(
                lyrics = readString(json.fields["lyrics"]),
                isInstrumental = readBoolean(json.fields["is_instrumental"]),
                style = readString(json.fields["style"]),
                songId = readString(json.fields["song_id"]),
            )
        }
    }
}
