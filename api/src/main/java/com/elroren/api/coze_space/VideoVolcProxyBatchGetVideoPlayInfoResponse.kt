/*
 * Holds a batch play-info response, made of a metadata object and a list of per-video results, and
 * maps it to and from a BamValue object under the PascalCase keys ResponseMetadata and Result.
 * fromJson passes each nested object to the fromJson of its own type, so the field-level parsing
 * of metadata and results lives in those classes.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoVolcProxyBatchGetVideoPlayInfoResponse(
    val responseMetadata: VideoVolcProxyResponseMetadata? = null,
    val result: List<VideoVolcProxyGetVideoPlayInfoResult>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ResponseMetadata" to bamValueOrNull(responseMetadata),
        "Result" to bamValueOrNull(result)
    )

    companion object {
        // A null object returns null instead of an empty response.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyBatchGetVideoPlayInfoResponse? {
            if (json == null) {
                return null
            }

            return VideoVolcProxyBatchGetVideoPlayInfoResponse(
                responseMetadata = readObject(json.fields["ResponseMetadata"]) { VideoVolcProxyResponseMetadata.fromJson(it) },
                result = readList(json.fields["Result"]) { item -> readObject(item) { VideoVolcProxyGetVideoPlayInfoResult.fromJson(it) } }
            )
        }
    }
}
