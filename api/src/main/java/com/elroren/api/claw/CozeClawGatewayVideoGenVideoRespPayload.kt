/*
 * Carries the video-generation response payload: the video file and a list of subtitle entries.
 * These are converted to and from a BamValue object under video_file and text_list.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class CozeClawGatewayVideoGenVideoRespPayload(
    val videoFile: VideoCommonVideoFile? = null,
    val textList: List<VideoCommonSubtitle>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("video_file" to bamValueOrNull(videoFile), "text_list" to bamValueOrNull(textList))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoGenVideoRespPayload? {
            val value = json ?: return null
            return CozeClawGatewayVideoGenVideoRespPayload(
                videoFile = readObject(value.fields["video_file"], VideoCommonVideoFile::fromJson),
                textList = readList(value.fields["text_list"]) { item -> readObject(item, VideoCommonSubtitle::fromJson) },
            )
        }
    }
}
