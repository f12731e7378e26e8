/*
 * Request body for storing a file, holding its name, its text content and the coze task identity,
 * converted to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoPrivateSaveFileRequest(
    val fileName: String? = null,
    val fileContent: String? = null,
    val cozeTaskIdentity: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_name" to bamValueOrNull(fileName),
        "file_content" to bamValueOrNull(fileContent),
        "coze_task_identity" to bamValueOrNull(cozeTaskIdentity)
    )

    companion object {
        // Returns null when json is null; otherwise it reads file_name, file_content and
        // coze_task_identity, the same keys toJson writes, so a renamed key must change in both
        // methods.
        fun fromJson(json: BamValue.ObjectValue?): VideoPrivateSaveFileRequest? =
            json?.let { input ->
                VideoPrivateSaveFileRequest(
                    fileName = readString(input.fields["file_name"]),
                    fileContent = readString(input.fields["file_content"]),
                    cozeTaskIdentity = readString(input.fields["coze_task_identity"])
                )
            }
    }
}
