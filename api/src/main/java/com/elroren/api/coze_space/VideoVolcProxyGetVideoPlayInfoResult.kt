/*
 * Wraps a single video detail for the play-info reply. It writes that detail under the VideoDetail
 * key and reads it back by delegating to VideoVolcProxyVideoDetail.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class VideoVolcProxyGetVideoPlayInfoResult(
    val videoDetail: VideoVolcProxyVideoDetail? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "VideoDetail" to bamValueOrNull(videoDetail)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetVideoPlayInfoResult? {
            if (json == null) return null
            // readObject receives the raw field and the lambda that builds the nested detail, and
            // the result holds whatever that call returns.
            return VideoVolcProxyGetVideoPlayInfoResult(videoDetail = readObject(json.fields["VideoDetail"]) { VideoVolcProxyVideoDetail.fromJson(it) })
        }
    }
}
