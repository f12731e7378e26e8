package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Video detail info in all video infos
 *
 * @param spaceName The space name of the video
 * @param vid Video ID
 * @param vidBucketType Video sharding ID
 * @param videoDetailInfo Detailed metadata information of the video
 * @param originalVideoInfo Detailed properties of the original uploaded video
 * @param encodedVideoInfos Collection of transcoded video information
 */
data class VideoVolcProxyVideoDetail(
    val spaceName: String? = null,
    val vid: String? = null,
    val vidBucketType: Double? = null,
    val videoDetailInfo: VideoVolcProxyVideoDetailInfo? = null,
    val originalVideoInfo: VideoVolcProxyOriginalVideoInfo? = null,
    val encodedVideoInfos: List<VideoVolcProxyOriginalVideoInfo>? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Keys are PascalCase here, unlike the snake_case keys of VideoVolcProxyVideoRef. toJson
         * writes the same names, so a parsed object serializes back under its original keys.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyVideoDetail? {
            // A null object yields null rather than an instance with every field null.
            json ?: return null
            // Each EncodedVideoInfos element is parsed with the same type as OriginalVideoInfo.
            return VideoVolcProxyVideoDetail(
                spaceName = json.fields["SpaceName"].readString(),
                vid = json.fields["Vid"].readString(),
                vidBucketType = json.fields["VidBucketType"].readDouble(),
                videoDetailInfo = json.fields["VideoDetailInfo"].readObject { VideoVolcProxyVideoDetailInfo.fromJson(it) },
                originalVideoInfo = json.fields["OriginalVideoInfo"].readObject { VideoVolcProxyOriginalVideoInfo.fromJson(it) },
                encodedVideoInfos = json.fields["EncodedVideoInfos"].readList { it.readObject { VideoVolcProxyOriginalVideoInfo.fromJson(it) } }
            )
        }
    }

    /**
     * All six keys are always written, each through bamValueOrNull, including those whose property
     * is null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SpaceName" to spaceName.bamValueOrNull(),
        "Vid" to vid.bamValueOrNull(),
        "VidBucketType" to vidBucketType.bamValueOrNull(),
        "VideoDetailInfo" to videoDetailInfo.bamValueOrNull(),
        "OriginalVideoInfo" to originalVideoInfo.bamValueOrNull(),
        "EncodedVideoInfos" to encodedVideoInfos.bamValueOrNull()
    )
}
