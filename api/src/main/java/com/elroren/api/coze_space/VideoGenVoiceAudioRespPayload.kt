/*
 * Wraps the voice-audio response, a single audio_list field, and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoGenVoiceAudioRespPayload(
    val audioList: List<VideoVoiceAudioData>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "audio_list" to bamValueOrNull(audioList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenVoiceAudioRespPayload? {
            if (json == null) return null
            // Each audio_list element is unwrapped by readObject and parsed by
            // VideoVoiceAudioData.fromJson; a null json argument returns null before any field is
            // read.
            return VideoGenVoiceAudioRespPayload(
                audioList = readList(json.fields["audio_list"]) { value -> readObject(value) { VideoVoiceAudioData.fromJson(it) } }
            )
        }
    }
}
