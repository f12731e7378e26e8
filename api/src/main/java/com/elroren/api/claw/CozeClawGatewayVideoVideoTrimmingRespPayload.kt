/*
 * Maps a video trimming response between its field values and a BamValue object with snake_case
 * keys, in both directions. toJson and fromJson use the same three keys, so a key renamed on one
 * side must be renamed on the other.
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

data class CozeClawGatewayVideoVideoTrimmingRespPayload(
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
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoTrimmingRespPayload? =
            json?.let { o ->
                CozeClawGatewayVideoVideoTrimmingRespPayload(
                    videoFile = readObject(o.fields["video_file"]) { VideoCommonVideoFile.fromJson(it) },
                    duration = readInt64(o.fields["duration"]),
                    videoName = readString(o.fields["video_name"]),
                )
            }
    }
}
