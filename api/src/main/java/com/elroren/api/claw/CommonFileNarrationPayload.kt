/*
 * Holds a file's narration settings (its text, voice, voice style and subtitles) and converts them
 * to and from a BamValue object. toJson and fromJson share the snake_case keys, and each subtitle
 * goes through VideoCommonSubtitle.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommonFileNarrationPayload(
    val narrationText: String? = null,
    val voice: String? = null,
    val voiceStyle: String? = null,
    val subtitleList: List<VideoCommonSubtitle>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "narration_text" to narrationText.bamValueOrNull(),
            "voice" to voice.bamValueOrNull(),
            "voice_style" to voiceStyle.bamValueOrNull(),
            "subtitle_list" to subtitleList.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonFileNarrationPayload? {
            // Without an object there is no payload, so null is returned.
            if (json == null) return null
            return CommonFileNarrationPayload(
                narrationText = json.fields["narration_text"].readString(),
                voice = json.fields["voice"].readString(),
                voiceStyle = json.fields["voice_style"].readString(),
                subtitleList = json.fields["subtitle_list"].readList { it.readObject { VideoCommonSubtitle.fromJson(it) } },
            )
        }
    }
}
