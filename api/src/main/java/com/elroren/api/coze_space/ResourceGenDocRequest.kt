/*
 * Describes a file generation request: a task, a target file type, the original file's URI and
 * name, and optionally its raw bytes. toJson and fromJson mirror each other over five snake_case
 * keys, and the bytes go through the binary helpers. Because this data class holds a ByteArray,
 * its generated equals and hashCode compare fileContent by reference, not by content.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
  *  文件生成的请求体
  * */
data class ResourceGenDocRequest (
    /**
      * 任务ID
      * */
    val taskId: String? = null,
    val targetFileType: ResourceGenFileType? = null,
    /**
      * 原始文件URL
      * */
    val originalFileUri: String? = null,
    /**
      * 原始文件名称
      * */
    val originalFileName: String? = null,
    val fileContent: ByteArray? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "target_file_type" to bamValueOrNull(targetFileType),
        "original_file_uri" to bamValueOrNull(originalFileUri),
        "original_file_name" to bamValueOrNull(originalFileName),
        "file_content" to bamValueOrNull(fileContent),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenDocRequest? {
            if (json == null) return null
            // target_file_type is passed raw rather than through a read helper, so
            // ResourceGenFileType.fromJson does its own parsing of that value.
            return ResourceGenDocRequest(
                taskId = readString(json.fields["task_id"]),
                targetFileType = ResourceGenFileType.fromJson(json.fields["target_file_type"]),
                originalFileUri = readString(json.fields["original_file_uri"]),
                originalFileName = readString(json.fields["original_file_name"]),
                fileContent = readBinary(json.fields["file_content"]),
            )
        }
    }
}
