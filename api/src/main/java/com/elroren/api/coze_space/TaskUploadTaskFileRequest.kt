/*
 * Holds a file upload for a task (task identifier, file name, raw bytes and content type) and maps
 * it to and from a BamValue object. toJson and fromJson use the same snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class TaskUploadTaskFileRequest(
    val taskId: String? = null,
    val fileName: String? = null,
    val fileContent: ByteArray? = null,
    val contentType: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "file_name" to fileName.bamValueOrNull(),
        "file_content" to fileContent.bamValueOrNull(),
        "content_type" to contentType.bamValueOrNull(),
    )

    companion object {
        // fromJson returns null for a null object, not an instance with every field null.
        // Otherwise each field comes from its key through a reader of matching type, with
        // readBinary for the bytes.
        fun fromJson(json: BamValue.ObjectValue?): TaskUploadTaskFileRequest? = if (json == null) null else TaskUploadTaskFileRequest(
            taskId = json.fields["task_id"].readString(),
            fileName = json.fields["file_name"].readString(),
            fileContent = json.fields["file_content"].readBinary(),
            contentType = json.fields["content_type"].readString(),
        )
    }
}
