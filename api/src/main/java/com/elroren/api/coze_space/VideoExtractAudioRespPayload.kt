/*
 * Holds the result of extracting audio from a video as four nullable fields, and converts it to
 * and from a BamValue object. toJson and fromJson use the same snake_case keys (audio_url,
 * video_name), so renaming a key in one method means renaming it in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoExtractAudioRespPayload(
    val vid: String? = null,
    val audioUrl: String? = null,
    val duration: String? = null,
    val videoName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "vid" to bamValueOrNull(vid),
            "audio_url" to bamValueOrNull(audioUrl),
            "duration" to bamInt64NumberOrNull(duration),
            "video_name" to bamValueOrNull(videoName)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExtractAudioRespPayload? {
            if (json == null) {
                return null
            }
            return VideoExtractAudioRespPayload(
                vid = readString(json.fields["vid"]),
                audioUrl = readString(json.fields["audio_url"]),
                duration = readInt64(json.fields["duration"]),
                videoName = readString(json.fields["video_name"])
            )
        }
    }
}
