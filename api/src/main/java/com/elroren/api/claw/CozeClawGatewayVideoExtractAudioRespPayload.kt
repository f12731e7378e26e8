/*
 * Holds the result of audio extraction: a video file, its duration and a name, with conversion to
 * and from a BamValue object. toJson and fromJson share the keys video_file, duration and
 * video_name. The duration is kept as a String and goes through the Int64 helpers both ways.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 提取音频响应
 */
data class CozeClawGatewayVideoExtractAudioRespPayload(
    val videoFile: VideoCommonVideoFile? = null,
    val duration: String? = null,
    val videoName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_file" to bamValueOrNull(videoFile),
        "duration" to bamInt64NumberOrNull(duration),
        "video_name" to bamValueOrNull(videoName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoExtractAudioRespPayload? {
            if (json == null) return null
            // The nested file is built by VideoCommonVideoFile.fromJson through readObject, and a
            // null json returns null first.
            return CozeClawGatewayVideoExtractAudioRespPayload(
                videoFile = readObject(json.fields["video_file"]) { VideoCommonVideoFile.fromJson(it) },
                duration = readInt64(json.fields["duration"]),
                videoName = readString(json.fields["video_name"])
            )
        }
    }
}
