/*
 * Maps an export request to and from a Bam JSON object. toJson writes each of the five optional
 * strings under a snake_case key, and the companion fromJson reads the same keys back into a new
 * instance. Both sides must use identical key strings, or a round trip will lose that field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoExportProjectRequest(
    val taskId: String? = null,
    val projectId: String? = null,
    val videoProjectUri: String? = null,
    val cozeClawSessionId: String? = null,
    val cozeClawConversionId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Every key is passed to bamObject even when its property is null, so the value for each
        // key comes from bamValueOrNull.
        return bamObject(
            "task_id" to taskId.bamValueOrNull(),
            "project_id" to projectId.bamValueOrNull(),
            "video_project_uri" to videoProjectUri.bamValueOrNull(),
            "coze_claw_session_id" to cozeClawSessionId.bamValueOrNull(),
            "coze_claw_conversion_id" to cozeClawConversionId.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoExportProjectRequest? {
            if (json == null) return null
            return VideoExportProjectRequest(
                taskId = json.fields["task_id"].readString(),
                projectId = json.fields["project_id"].readString(),
                videoProjectUri = json.fields["video_project_uri"].readString(),
                cozeClawSessionId = json.fields["coze_claw_session_id"].readString(),
                cozeClawConversionId = json.fields["coze_claw_conversion_id"].readString()
            )
        }
    }
}
