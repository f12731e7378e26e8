/*
 * Holds video and audio encoding settings and converts them to and from a BamValue object. The
 * settings are the codec names, preset, Crf and audio bitrate. toJson writes each property under a
 * PascalCase key, and fromJson reads the same five keys, the strings through readString and the
 * numbers through readDouble. Every property is nullable with a null default.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyCodec(
    val videoCodec: String? = null,
    val preset: String? = null,
    val crf: Double? = null,
    val audioCodec: String? = null,
    val audioBitrate: Double? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "VideoCodec" to bamValueOrNull(videoCodec),
        "Preset" to bamValueOrNull(preset),
        "Crf" to bamValueOrNull(crf),
        "AudioCodec" to bamValueOrNull(audioCodec),
        "AudioBitrate" to bamValueOrNull(audioBitrate)
    )

    companion object {
        // A null object returns null, so callers must handle an absent codec block.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyCodec? {
            if (json == null) {
                return null
            }

            return VideoVolcProxyCodec(
                videoCodec = readString(json.fields["VideoCodec"]),
                preset = readString(json.fields["Preset"]),
                crf = readDouble(json.fields["Crf"]),
                audioCodec = readString(json.fields["AudioCodec"]),
                audioBitrate = readDouble(json.fields["AudioBitrate"])
            )
        }
    }
}
