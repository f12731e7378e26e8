/*
 * Describes a request to upload a user research file for a task, carrying the file's name, type,
 * raw bytes, description, an action value and name and description fields. toJson writes each
 * property under a snake_case key, so taskId becomes task_id and fileContent becomes file_content.
 * fromJson reads those same keys back, so a key renamed in one place must be renamed in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ExpertAgentUploadUserResearchFileRequest(
    val taskId: String? = null,
    val action: ExpertAgentUploadUserResearchFileAction? = null,
    val fileType: String? = null,
    val fileName: String? = null,
    val fileContent: ByteArray? = null,
    val desc: String? = null,
    val fields: List<ExpertAgentNameDesc>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
        "file_type" to fileType.bamValueOrNull(),
        "file_name" to fileName.bamValueOrNull(),
        "file_content" to fileContent.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "fields" to fields.bamValueOrNull(),
    )

    companion object {
        // A null object gives null rather than an empty request. The action receives the raw field
        // value for ExpertAgentUploadUserResearchFileAction.fromJson to decode, while file_content
        // goes through readBinary to become a ByteArray.
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUploadUserResearchFileRequest? =
            json?.let {
                ExpertAgentUploadUserResearchFileRequest(
                taskId = readString(it.fields["task_id"]),
                action = ExpertAgentUploadUserResearchFileAction.fromJson(it.fields["action"]),
                fileType = readString(it.fields["file_type"]),
                fileName = readString(it.fields["file_name"]),
                fileContent = readBinary(it.fields["file_content"]),
                desc = readString(it.fields["desc"]),
                fields = readList(it.fields["fields"]) { value -> readObject(value) { next -> ExpertAgentNameDesc.fromJson(next) } },
            )
            }
    }
}
