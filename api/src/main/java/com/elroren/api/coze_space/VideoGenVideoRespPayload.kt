/*
 * Maps a video-generation response between Kotlin properties and a BamValue object keyed by
 * snake_case names: toJson writes each property under its key, and the companion fromJson reads
 * the same keys back. The key strings are repeated in both methods, so renaming one side without
 * the other breaks the pairing.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoGenVideoRespPayload(
    val vid: String? = null,
    val url: String? = null,
    val textList: List<VideoVoiceText>? = null,
    val voiceVid: String? = null,
    val arkTaskId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to bamValueOrNull(vid),
        "url" to bamValueOrNull(url),
        "text_list" to bamValueOrNull(textList),
        "voice_vid" to bamValueOrNull(voiceVid),
        "ark_task_id" to bamValueOrNull(arkTaskId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenVideoRespPayload? {
            if (json == null) return null
            // Each text_list element is unwrapped by readObject and parsed by
            // VideoVoiceText.fromJson, so the element parsing rules live in that type.
            return VideoGenVideoRespPayload(
                vid = readString(json.fields["vid"]),
                url = readString(json.fields["url"]),
                textList = readList(json.fields["text_list"]) { value -> readObject(value) { VideoVoiceText.fromJson(it) } },
                voiceVid = readString(json.fields["voice_vid"]),
                arkTaskId = readString(json.fields["ark_task_id"])
            )
        }
    }
}
