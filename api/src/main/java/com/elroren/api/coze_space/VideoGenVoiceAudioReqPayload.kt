/*
 * Holds a voice-audio request, a list of text strings plus a voice value, and converts it to and
 * from a BamValue object under the keys text_list and voice.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoGenVoiceAudioReqPayload(
    val textList: List<String>? = null,
    val voice: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text_list" to bamValueOrNull(textList),
        "voice" to bamValueOrNull(voice)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenVoiceAudioReqPayload? {
            if (json == null) return null
            // Unlike the object lists in the other payloads, text_list elements are read directly
            // with readString, with no readObject step.
            return VideoGenVoiceAudioReqPayload(
                textList = readList(json.fields["text_list"]) { readString(it) },
                voice = readString(json.fields["voice"])
            )
        }
    }
}
