/*
 * Holds the payload nested under data in the image copy response: the task id, the image path and
 * the resulting image link. It converts to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * The task id and path mirror the copy request, but the link comes back as imageUrl under the key
 * image_url rather than source_image_url.
 */
data class ImageCreateImageCopyResponseData(
    val taskId: String? = null,
    /** 图片路径 */
    val imagePath: String? = null,
    /** 图片链接 */
    val imageUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "image_path" to imagePath.bamValueOrNull(),
        "image_url" to imageUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageCreateImageCopyResponseData? {
            if (json == null) return null
            return ImageCreateImageCopyResponseData(
                taskId = json.fields["task_id"].readString(),
                imagePath = json.fields["image_path"].readString(),
                imageUrl = json.fields["image_url"].readString(),
            )
        }
    }
}
