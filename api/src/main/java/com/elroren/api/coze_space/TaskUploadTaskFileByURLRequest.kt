/*
 * Builds the request that attaches a file from a URL to a task, with toJson and fromJson mirroring
 * the keys task_id, file_name and file_url.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskUploadTaskFileByURLRequest(
    val taskId: String? = null,
    val fileName: String? = null,
    val fileUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull, so that helper decides how an unset field appears
     * in the output.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "file_name" to fileName.bamValueOrNull(),
        "file_url" to fileUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskUploadTaskFileByURLRequest? {
            if (json == null) return null
            return TaskUploadTaskFileByURLRequest(
                taskId = json.fields["task_id"].readString(),
                fileName = json.fields["file_name"].readString(),
                fileUrl = json.fields["file_url"].readString(),
            )
        }
    }
}
