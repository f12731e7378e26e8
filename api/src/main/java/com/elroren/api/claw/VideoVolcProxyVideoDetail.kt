/*
 * Maps a video record between a BamValue object and typed Kotlin properties, in both directions.
 * toJson writes each property under a PascalCase key such as "SpaceName", and the companion
 * fromJson reads the same keys back. fromJson hands nested objects to the detail-info and
 * original-video-info parsers, and hands each list element to the original-video-info parser. Both
 * directions must use identical key strings, or a value written by one side is ignored by the
 * other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyVideoDetail(
    val spaceName: String? = null,
    val vid: String? = null,
    val vidBucketType: Double? = null,
    val videoDetailInfo: VideoVolcProxyVideoDetailInfo? = null,
    val originalVideoInfo: VideoVolcProxyOriginalVideoInfo? = null,
    val encodedVideoInfos: List<VideoVolcProxyOriginalVideoInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "SpaceName" to spaceName.bamValueOrNull(),
            "Vid" to vid.bamValueOrNull(),
            "VidBucketType" to vidBucketType.bamValueOrNull(),
            "VideoDetailInfo" to videoDetailInfo.bamValueOrNull(),
            "OriginalVideoInfo" to originalVideoInfo.bamValueOrNull(),
            "EncodedVideoInfos" to encodedVideoInfos.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVideoDetail? {
            // A null input yields null rather than a detail whose properties are all null.
            json ?: return null

            return VideoVolcProxyVideoDetail(
                    spaceName = json.fields["SpaceName"].readString(),
                    vid = json.fields["Vid"].readString(),
                    vidBucketType = json.fields["VidBucketType"].readDouble(),
                    videoDetailInfo =
                        json.fields["VideoDetailInfo"].readObject {
                            VideoVolcProxyVideoDetailInfo.fromJson(it)
                        },
                    originalVideoInfo =
                        json.fields["OriginalVideoInfo"].readObject {
                            VideoVolcProxyOriginalVideoInfo.fromJson(it)
                        },
                    encodedVideoInfos =
                        json.fields["EncodedVideoInfos"].readList { value ->
                            value.readObject { VideoVolcProxyOriginalVideoInfo.fromJson(it) }
                        },
                )
        }
    }
}
