/*
 * Holds the request body for a batch image update: a task id plus a list of image wrappers. It
 * converts to and from a BamValue object, and toJson and fromJson must use the same snake_case
 * keys when a field is added or renamed.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 【Type Definition】
 * [批量更新图像请求]
 */
data class ImageBatchUpdateImageRequest(
    val taskId: String? = null,
    /** 图片信息列表 */
    val imageInfoList: List<ImageImageWrapper>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "task_id" to taskId.bamValueOrNull(),
        "image_info_list" to imageInfoList.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchUpdateImageRequest? {
            if (json == null) return null
            // Each list element is unwrapped with readObject and handed to
            // ImageImageWrapper.fromJson, so the parsing rules for one image live in that type.
            return ImageBatchUpdateImageRequest(
                taskId = json.fields["task_id"].readString(),
                imageInfoList = json.fields["image_info_list"].readList { v -> v.readObject { o -> ImageImageWrapper.fromJson(o) } },
            )
        }
    }
}
