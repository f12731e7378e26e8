/*
 * Wraps the video file returned for an all-round audio request. toJson writes it under video_file,
 * and fromJson reads it back from that key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeClawGatewayVideoAllRoundAudioRespPayload(
    val videoFile: VideoCommonVideoFile? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_file" to bamValueOrNull(videoFile),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoAllRoundAudioRespPayload? {
            json ?: return null
            return CozeClawGatewayVideoAllRoundAudioRespPayload(
                videoFile = readObject(json.fields["video_file"]) { VideoCommonVideoFile.fromJson(it) },
            )
        }
    }
}
