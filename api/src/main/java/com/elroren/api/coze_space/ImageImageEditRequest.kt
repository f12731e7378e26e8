/*
 * Describes an image edit request: the edit type, the source image URL, the query text, a count
 * and a task id. These are written to and read from object values under snake_case keys.
 */
package com.elroren.api.coze_space

data class ImageImageEditRequest(
    val editType: com.elroren.api.coze_space.ImageEditType? = null,
    val imageUrl: String? = null,
    val query: String? = null,
    val count: Double? = null,
    val taskId: String? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "edit_type" to com.elroren.api.bamValueOrNull(editType),
            "image_url" to com.elroren.api.bamValueOrNull(imageUrl),
            "query" to com.elroren.api.bamValueOrNull(query),
            "count" to com.elroren.api.bamValueOrNull(count),
            "task_id" to com.elroren.api.bamValueOrNull(taskId)
        )
    }
    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ImageImageEditRequest? {
            if (json == null) return null
            return ImageImageEditRequest(
                editType = com.elroren.api.coze_space.ImageEditType.fromJson(json.fields["edit_type"]),
                imageUrl = com.elroren.api.readString(json.fields["image_url"]),
                query = com.elroren.api.readString(json.fields["query"]),
                count = com.elroren.api.readDouble(json.fields["count"]),
                taskId = com.elroren.api.readString(json.fields["task_id"])
            )
        }
    }
}
