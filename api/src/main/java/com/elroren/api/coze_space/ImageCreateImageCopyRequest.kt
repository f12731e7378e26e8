/*
 * Describes a request to copy an image into a task: the task id, the target image path and the
 * source image URL. It is serialized to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 【Type Definition】
 * [创建图像副本请求]
 */
data class ImageCreateImageCopyRequest(
    val taskId: String? = null,
    /** 图片路径 */
    val imagePath: String? = null,
    /** 源图片链接 */
    val sourceImageUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "image_path" to imagePath.bamValueOrNull(),
        "source_image_url" to sourceImageUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageCreateImageCopyRequest? {
            if (json == null) return null
            // Each field is read from the same key that toJson writes it under, so renaming a key
            // means changing it in both places.
            return ImageCreateImageCopyRequest(
                taskId = json.fields["task_id"].readString(),
                imagePath = json.fields["image_path"].readString(),
                sourceImageUrl = json.fields["source_image_url"].readString(),
            )
        }
    }
}
