/*
 * Models the request body for a file-content update as a JSON object. toJson writes taskId,
 * fileUri and fileContent under snake_case keys, and the companion's fromJson reads those same
 * keys back into a new instance.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class UpdateFileContentApiV1PptAgentUpdateFileContentPostRequest(
    val taskId: String? = null,
    val fileUri: String? = null,
    val fileContent: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "file_uri" to bamValueOrNull(fileUri),
        "file_content" to bamValueOrNull(fileContent),
    )

    public companion object {
        // Returns null when json is null. Otherwise each property is read from the key toJson
        // writes it under, so renaming a key means changing both methods.
        public fun fromJson(json: BamValue.ObjectValue?): UpdateFileContentApiV1PptAgentUpdateFileContentPostRequest? =
            json?.let {
                UpdateFileContentApiV1PptAgentUpdateFileContentPostRequest(
                    taskId = json.fields["task_id"].readString(),
                    fileUri = json.fields["file_uri"].readString(),
                    fileContent = json.fields["file_content"].readString(),
                )
            }
    }
}
