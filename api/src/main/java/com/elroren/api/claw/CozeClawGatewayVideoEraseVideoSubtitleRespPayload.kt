/*
 * Holds the result of a subtitle erase: the output video file, its duration and its name. fromJson
 * builds the nested file through VideoCommonVideoFile.fromJson. toJson writes each field back
 * under the same snake_case key it was read from.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayVideoEraseVideoSubtitleRespPayload(
    val videoFile: VideoCommonVideoFile? = null,
    val duration: String? = null,
    val videoName: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoEraseVideoSubtitleRespPayload? {
            val fields = (json ?: return null).fields
            return CozeClawGatewayVideoEraseVideoSubtitleRespPayload(
                videoFile = readObject(fields["video_file"]) { VideoCommonVideoFile.fromJson(it) },
                duration = readInt64(fields["duration"]),
                videoName = readString(fields["video_name"])
            )
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_file" to bamValueOrNull(videoFile),
        "duration" to bamInt64NumberOrNull(duration),
        "video_name" to bamValueOrNull(videoName)
    )
}
