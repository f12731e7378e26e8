/*
 * Wraps the play-info result, whose only field is the VideoDetail object. fromJson hands that
 * object to VideoVolcProxyVideoDetail.fromJson, and toJson writes it back under the same
 * PascalCase key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoVolcProxyGetVideoPlayInfoResult(
    val videoDetail: VideoVolcProxyVideoDetail? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetVideoPlayInfoResult? {
            // A null input gives null, not a result holding a null videoDetail.
            if (json == null) return null
            return VideoVolcProxyGetVideoPlayInfoResult(
                videoDetail = readObject(json.fields["VideoDetail"]) {
                    VideoVolcProxyVideoDetail.fromJson(it)
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "VideoDetail" to bamValueOrNull(videoDetail),
        )
    }
}
