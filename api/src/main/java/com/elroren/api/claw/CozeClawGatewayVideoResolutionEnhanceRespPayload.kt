/*
 * Carries the result of a resolution-enhance call: the output video file, its duration and its
 * name. toJson hands videoFile to bamValueOrNull, and fromJson rebuilds it through
 * VideoCommonVideoFile.fromJson, so that class handles the file's own fields.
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

data class CozeClawGatewayVideoResolutionEnhanceRespPayload(
    val videoFile: VideoCommonVideoFile? = null,
    val duration: String? = null,
    val videoName: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "video_file" to bamValueOrNull(videoFile),
        "duration" to bamInt64NumberOrNull(duration),
        "video_name" to bamValueOrNull(videoName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoResolutionEnhanceRespPayload? =
            if (json == null) null else CozeClawGatewayVideoResolutionEnhanceRespPayload(
                videoFile = json.fields["video_file"].readObject<VideoCommonVideoFile> { item -> VideoCommonVideoFile.fromJson(item) },
                duration = json.fields["duration"].readInt64(),
                videoName = json.fields["video_name"].readString(),
            )

    }
}
