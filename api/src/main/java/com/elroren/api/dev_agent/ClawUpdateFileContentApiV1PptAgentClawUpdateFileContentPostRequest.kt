/*
 * Holds the three optional fields of an update-file-content request and maps them to and from a
 * BamValue object, renaming taskId, fileUri and fileContent to the snake_case keys task_id,
 * file_uri and file_content.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostRequest(
    val taskId: String? = null,
    val fileUri: String? = null,
    val fileContent: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId.let { it }),
        "file_uri" to bamValueOrNull(fileUri.let { it }),
        "file_content" to bamValueOrNull(fileContent.let { it })
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostRequest? = json?.let {
            ClawUpdateFileContentApiV1PptAgentClawUpdateFileContentPostRequest(
                taskId = readString(it.fields["task_id"]).let { it },
                fileUri = readString(it.fields["file_uri"]).let { it },
                fileContent = readString(it.fields["file_content"]).let { it }
            )
        }
    }
}
