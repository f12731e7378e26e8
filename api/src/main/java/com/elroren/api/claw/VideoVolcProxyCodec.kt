/*
 * Groups video and audio encoding settings (codec names, a preset, a crf value and an audio
 * bitrate) and maps them to and from a JSON object value with capitalised keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVolcProxyCodec(
    val videoCodec: String? = null,
    val preset: String? = null,
    val crf: Double? = null,
    val audioCodec: String? = null,
    val audioBitrate: Double? = null,
) : BamJsonSerializable {
    /**
     * These key spellings must match the ones read in fromJson, because each field is written and
     * read under the same name.
     */
    override fun toJson(): ObjectValue = bamObject(
        "VideoCodec" to bamValueOrNull(videoCodec),
        "Preset" to bamValueOrNull(preset),
        "Crf" to bamValueOrNull(crf),
        "AudioCodec" to bamValueOrNull(audioCodec),
        "AudioBitrate" to bamValueOrNull(audioBitrate),
    )

    companion object {
        // Numbers are read as Double and text as String, and a null json yields null.
        fun fromJson(json: ObjectValue?): VideoVolcProxyCodec? = if (json == null) null else VideoVolcProxyCodec(
            videoCodec = readString(json.fields["VideoCodec"]),
            preset = readString(json.fields["Preset"]),
            crf = readDouble(json.fields["Crf"]),
            audioCodec = readString(json.fields["AudioCodec"]),
            audioBitrate = readDouble(json.fields["AudioBitrate"]),
        )
    }
}
