/*
 * Converts a narration payload to and from a BamValue object. Besides three string keys, it
 * carries a nested list of subtitles.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The subtitle list is nullable, and so is each of its elements, which matches what fromJson
 * builds from each list entry.
 */
data class VideoSchemaNarrationPayload(
    val narrationText: String? = null,
    val voice: String? = null,
    val voiceStyle: String? = null,
    val subtitleList: List<VideoSchemaSubtitle?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "narration_text" to bamValueOrNull(narrationText),
        "voice" to bamValueOrNull(voice),
        "voice_style" to bamValueOrNull(voiceStyle),
        "subtitle_list" to bamValueOrNull(subtitleList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaNarrationPayload? {
            if (json == null) return null
            // subtitle_list is decoded by readList, which hands each element value to readObject
            // with VideoSchemaSubtitle::fromJson. The other three keys are read as plain strings.
            return VideoSchemaNarrationPayload(
                narrationText = readString(json.fields["narration_text"]),
                voice = readString(json.fields["voice"]),
                voiceStyle = readString(json.fields["voice_style"]),
                subtitleList = readList(json.fields["subtitle_list"]) { value -> readObject(value, VideoSchemaSubtitle::fromJson) },
            )
        }
    }
}
