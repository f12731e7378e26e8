/*
 * Round-trips a file-content update request between three nullable strings and a BAM JSON object,
 * with toJson building the object and fromJson reading it back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Body of update_file_content: the task, the file's URI and its new content, under task_id,
 * file_uri and file_content.
 */
data class ResourceUpdateFileContentRequest(
    val taskId: String? = null,
    val fileUri: String? = null,
    val fileContent: String? = null
) : BamJsonSerializable {
    /**
     * All three keys are passed to bamObject on every call, each wrapped by bamValueOrNull since
     * any property may be null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "file_uri" to bamValueOrNull(fileUri),
        "file_content" to bamValueOrNull(fileContent)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceUpdateFileContentRequest? {
            // A null object yields a null request, not an instance whose fields are all null.
            val root = json ?: return null
            // The keys looked up are the same names toJson writes, and a missing key passes null
            // to readString.
            return ResourceUpdateFileContentRequest(
                taskId = readString(root.fields["task_id"]),
                fileUri = readString(root.fields["file_uri"]),
                fileContent = readString(root.fields["file_content"]),
            )
        }
    }
}
