/*
 * Holds narration data (text, voice, voice style and subtitles) and converts it to and from a
 * BamValue object, using matching snake_case keys in toJson and fromJson.
 */
package com.elroren.api.claw_drive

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
    /**
     * The subtitle list goes out through bamValueOrNull like the scalar fields, with no per-item
     * mapping in this method.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "narration_text" to narrationText.bamValueOrNull(),
        "voice" to voice.bamValueOrNull(),
        "voice_style" to voiceStyle.bamValueOrNull(),
        "subtitle_list" to subtitleList.bamValueOrNull(),
    )

    companion object {
        // A null json gives null; each subtitle_list element is read as an object and built by
        // VideoCommonSubtitle.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileNarrationPayload? =
            json?.let {
                CommonFileNarrationPayload(
                    narrationText = it.fields["narration_text"].readString(),
                    voice = it.fields["voice"].readString(),
                    voiceStyle = it.fields["voice_style"].readString(),
                    subtitleList = it.fields["subtitle_list"].readList { child -> child.readObject { obj -> VideoCommonSubtitle.fromJson(obj) } },
                )
            }
    }
}
