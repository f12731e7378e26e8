/*
 * Carries a task ID and file URI for a request that makes multi-image material from a document.
 * toJson writes it to a Bam object and fromJson rebuilds it, both under the same snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
  *  文档多图素材生成的请求体
  * */
data class ResourceGenDocMultiImageMaterialRequest (
    /**
      * 任务ID
      * */
    val taskId: String? = null,
    /**
      * 文件URI
      * */
    val fileUri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to bamValueOrNull(taskId),
        "file_uri" to bamValueOrNull(fileUri),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenDocMultiImageMaterialRequest? {
            if (json == null) return null
            // Each field is looked up by its key alone, so a key missing from the object reaches
            // readString as null instead of failing the lookup.
            return ResourceGenDocMultiImageMaterialRequest(
                taskId = readString(json.fields["task_id"]),
                fileUri = readString(json.fields["file_uri"]),
            )
        }
    }
}
