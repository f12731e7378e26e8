/*
 * Holds the identifiers sent when listing snapshots of a video project. All six are optional
 * strings, and each maps to one field of a keyed object value. toJson writes the same six keys
 * that fromJson reads, so a value survives a round trip field by field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyListSnapshotsRequest(
    val projectId: String? = null,
    val vid: String? = null,
    val cozeSpaceTaskId: String? = null,
    val cozeSpaceVideoProjectUri: String? = null,
    val cozeClawSessionId: String? = null,
    val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The keys mix two styles, with the first two capitalised and the rest snake_case. Each
        // must stay exactly as written, because fromJson looks up the same strings.
        return bamObject(
            "ProjectId" to bamValueOrNull(projectId),
            "Vid" to bamValueOrNull(vid),
            "coze_space_task_id" to bamValueOrNull(cozeSpaceTaskId),
            "coze_space_video_project_uri" to bamValueOrNull(cozeSpaceVideoProjectUri),
            "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
            "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyListSnapshotsRequest? {
            // A null object gives null rather than a request with every field unset.
            if (json == null) return null
            return VideoVolcProxyListSnapshotsRequest(
                projectId = readString(json.fields["ProjectId"]),
                vid = readString(json.fields["Vid"]),
                cozeSpaceTaskId = readString(json.fields["coze_space_task_id"]),
                cozeSpaceVideoProjectUri = readString(json.fields["coze_space_video_project_uri"]),
                cozeClawSessionId = readString(json.fields["coze_claw_session_id"]),
                cozeClawConversionId = readString(json.fields["coze_claw_conversion_id"]),
            )
        }
    }
}
