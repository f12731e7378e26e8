/*
 * Carries a batch request for video play info and converts it to and from a BamValue object. The
 * request holds a list of per-video requests plus two string identifiers. toJson writes each
 * property under a snake_case key, and the companion fromJson reads those same three keys back.
 * Each list item is built through VideoVolcProxyGetVideoPlayInfoRequest.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoVolcProxyBatchGetVideoPlayInfoRequest(
    val vids: List<VideoVolcProxyGetVideoPlayInfoRequest>? = null,
    val cozeSpaceTaskId: String? = null,
    val cozeSpaceVideoProjectUri: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vids" to bamValueOrNull(vids),
        "coze_space_task_id" to bamValueOrNull(cozeSpaceTaskId),
        "coze_space_video_project_uri" to bamValueOrNull(cozeSpaceVideoProjectUri)
    )

    companion object {
        // A null object gives null rather than an instance with every field unset, so callers must
        // check the result.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyBatchGetVideoPlayInfoRequest? {
            if (json == null) {
                return null
            }

            return VideoVolcProxyBatchGetVideoPlayInfoRequest(
                vids = readList(json.fields["vids"]) { item -> readObject(item) { VideoVolcProxyGetVideoPlayInfoRequest.fromJson(it) } },
                cozeSpaceTaskId = readString(json.fields["coze_space_task_id"]),
                cozeSpaceVideoProjectUri = readString(json.fields["coze_space_video_project_uri"])
            )
        }
    }
}
