/*
 * Holds the identifiers sent to cancel a resource-generation task: a task id, a project id, a
 * video project uri, a generation task id and two coze_claw ids. toJson writes each camelCase
 * property under its snake_case key, and fromJson reads those same six keys back, so renaming a
 * key means changing both methods together.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoCancelGenResourceTaskRequest(
    val taskId: String? = null,
    val projectId: String? = null,
    val videoProjectUri: String? = null,
    val genResourceTaskId: String? = null,
    val cozeClawSessionId: String? = null,
    val cozeClawConversionId: String? = null
) : BamJsonSerializable {
    /**
     * The key "coze_claw_conversion_id" must stay identical to the one fromJson reads, or the
     * field is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
            "project_id" to bamValueOrNull(projectId),
            "video_project_uri" to bamValueOrNull(videoProjectUri),
            "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
            "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
            "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCancelGenResourceTaskRequest? {
            // A null object gives null, not a request with every field empty.
            val payload = json ?: return null
            return VideoCancelGenResourceTaskRequest(
                taskId = readString(payload.fields["task_id"]),
                projectId = readString(payload.fields["project_id"]),
                videoProjectUri = readString(payload.fields["video_project_uri"]),
                genResourceTaskId = readString(payload.fields["gen_resource_task_id"]),
                cozeClawSessionId = readString(payload.fields["coze_claw_session_id"]),
                cozeClawConversionId = readString(payload.fields["coze_claw_conversion_id"])
            )
        }
    }
}
