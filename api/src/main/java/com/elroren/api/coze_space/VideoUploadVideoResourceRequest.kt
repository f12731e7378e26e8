/*
 * Models a request to upload a video resource: the raw file bytes and their name, task, project
 * and video project identifiers, two session identifiers, and a flag to skip saving material.
 * toJson writes each property under a snake_case key, and fromJson reads the same keys back, using
 * readBinary for the bytes and readBoolean for the flag.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Because fileContent is a ByteArray, the generated equals and hashCode compare it by reference,
 * so two requests holding identical bytes in separate arrays are not equal.
 */
data class VideoUploadVideoResourceRequest(val taskId: String? = null, val projectId: String? = null, val fileName: String? = null, val fileContent: ByteArray? = null, val videoProjectUri: String? = null, val skipSaveMaterial: Boolean? = null, val cozeClawSessionId: String? = null, val cozeClawConversionId: String? = null) :
    BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "project_id" to bamValueOrNull(projectId),
        "file_name" to bamValueOrNull(fileName),
        "file_content" to bamValueOrNull(fileContent),
        "video_project_uri" to bamValueOrNull(videoProjectUri),
        "skip_save_material" to bamValueOrNull(skipSaveMaterial),
        "coze_claw_session_id" to bamValueOrNull(cozeClawSessionId),
        "coze_claw_conversion_id" to bamValueOrNull(cozeClawConversionId),
    )

    companion object {
        // A null object gives null, and each key read here must match its key in toJson for a
        // round trip to keep every value.
        fun fromJson(json: BamValue.ObjectValue?): VideoUploadVideoResourceRequest? = json?.let {
            VideoUploadVideoResourceRequest(
            taskId = readString(it.fields["task_id"]),
            projectId = readString(it.fields["project_id"]),
            fileName = readString(it.fields["file_name"]),
            fileContent = readBinary(it.fields["file_content"]),
            videoProjectUri = readString(it.fields["video_project_uri"]),
            skipSaveMaterial = readBoolean(it.fields["skip_save_material"]),
            cozeClawSessionId = readString(it.fields["coze_claw_session_id"]),
            cozeClawConversionId = readString(it.fields["coze_claw_conversion_id"]),
        )
        }
    }
}
