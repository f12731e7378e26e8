/*
 * Carries the state of one video export task and converts it to and from a BamValue object. That
 * state covers the task id, status and error message, the output video and project version, the
 * creation time, md5 and output URL. toJson writes all eight properties under snake_case keys, and
 * fromJson reads those same keys back, so each field maps to one key in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** Video export information */
data class VideoSchemaVideoExportInfo(
    val exportTaskId: String? = null,
    val exportStatus: Double? = null,
    val exportErrMsg: String? = null,
    val outputVideo: String? = null,
    val outputProjectVersion: String? = null,
    val taskCreateAt: String? = null,
    val md5: String? = null,
    val outputVideoUrl: String? = null,
) : BamJsonSerializable {
    /**
     * exportStatus is the only numeric field here; every other value, taskCreateAt included, is
     * carried as a string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "export_task_id" to exportTaskId.bamValueOrNull(),
        "export_status" to exportStatus.bamValueOrNull(),
        "export_err_msg" to exportErrMsg.bamValueOrNull(),
        "output_video" to outputVideo.bamValueOrNull(),
        "output_project_version" to outputProjectVersion.bamValueOrNull(),
        "task_create_at" to taskCreateAt.bamValueOrNull(),
        "md5" to md5.bamValueOrNull(),
        "output_video_url" to outputVideoUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaVideoExportInfo? {
            // A null object gives null rather than an instance with every field unset.
            if (json == null) return null
            return VideoSchemaVideoExportInfo(
                exportTaskId = json.fields["export_task_id"].readString(),
                exportStatus = json.fields["export_status"].readDouble(),
                exportErrMsg = json.fields["export_err_msg"].readString(),
                outputVideo = json.fields["output_video"].readString(),
                outputProjectVersion = json.fields["output_project_version"].readString(),
                taskCreateAt = json.fields["task_create_at"].readString(),
                md5 = json.fields["md5"].readString(),
                outputVideoUrl = json.fields["output_video_url"].readString(),
            )
        }
    }
}
