/*
 * Maps a request for direct-edit progress to and from a BamValue object. It carries a request id
 * plus coze_space task and project identifiers and coze_claw session and conversion identifiers.
 * toJson and fromJson use one shared set of keys, and a key changed on one side only breaks the
 * round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * All five identifiers are optional with null defaults. Nothing in this class checks which of them
 * are present, so a request with none set can still be built.
 */
data class VideoVolcProxyGetDirectEditProgressRequest(
    val reqId: String? = null,
    val cozeSpaceTaskId: String? = null,
    val cozeSpaceVideoProjectUri: String? = null,
    val cozeClawSessionId: String? = null,
    val cozeClawConversionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Key styles are mixed: "ReqId" is PascalCase while the other four are snake_case. Each
        // key must be kept exactly as written.
        return bamObject(
            "ReqId" to bamValueOrNull(value = reqId),
            "coze_space_task_id" to bamValueOrNull(value = cozeSpaceTaskId),
            "coze_space_video_project_uri" to bamValueOrNull(value = cozeSpaceVideoProjectUri),
            "coze_claw_session_id" to bamValueOrNull(value = cozeClawSessionId),
            "coze_claw_conversion_id" to bamValueOrNull(value = cozeClawConversionId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetDirectEditProgressRequest? {
            // A null object yields a null request, so callers must handle the null result.
            if (json == null) return null
            return VideoVolcProxyGetDirectEditProgressRequest(
                reqId = readString(value = json.fields["ReqId"]),
                cozeSpaceTaskId = readString(value = json.fields["coze_space_task_id"]),
                cozeSpaceVideoProjectUri = readString(value = json.fields["coze_space_video_project_uri"]),
                cozeClawSessionId = readString(value = json.fields["coze_claw_session_id"]),
                cozeClawConversionId = readString(value = json.fields["coze_claw_conversion_id"]),
            )
        }
    }
}
