/*
 * Holds the result of uploading a file to a task: the file uri, the owning task id and the file
 * url. Each is optional and maps one to one to a snake_case key in toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TaskUploadFileData(
    val fileUri: String? = null,
    val taskId: String? = null,
    val fileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_uri" to fileUri.bamValueOrNull(),
        "task_id" to taskId.bamValueOrNull(),
        "file_url" to fileUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TaskUploadFileData? {
            // Null input gives null, not an empty instance.
            if (json == null) return null
            return TaskUploadFileData(
                fileUri = json.fields["file_uri"].readString(),
                taskId = json.fields["task_id"].readString(),
                fileUrl = json.fields["file_url"].readString(),
            )
        }
    }
}
