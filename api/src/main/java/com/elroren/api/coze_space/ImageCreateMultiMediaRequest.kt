/*
 * Holds a request that names a task and one media item by path, URI or URL, along with its image
 * type and file extension. It converts to and from a BAM object whose keys are the snake_case
 * forms of the properties. toJson and fromJson use the same six keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** BAM component: ImageCreateMultiMediaRequest. */
data class ImageCreateMultiMediaRequest(
    /** 任务id */
    val taskId: String? = null,
    /** 图片路径 */
    val mediaPath: String? = null,
    val mediaUri: String? = null,
    val mediaUrl: String? = null,
    /** 图片类型 */
    val imageType: ImageImageType? = null,
    /** 文件后缀格式 */
    val mediaExt: ImageMediaExt? = null,
) : BamJsonSerializable {
    /**
     * Every property, including the enum and the nested object, is passed unchanged to
     * bamValueOrNull, which turns it into a wire value.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_id" to bamValueOrNull(taskId),
            "media_path" to bamValueOrNull(mediaPath),
            "media_uri" to bamValueOrNull(mediaUri),
            "media_url" to bamValueOrNull(mediaUrl),
            "image_type" to bamValueOrNull(imageType),
            "media_ext" to bamValueOrNull(mediaExt),
        )

    companion object {
        // Only a null object returns null. Strings come from readString, image_type is decoded by
        // ImageImageType.fromJson from the raw field, and media_ext is decoded by
        // ImageMediaExt.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ImageCreateMultiMediaRequest? = json?.let { ImageCreateMultiMediaRequest(taskId = readString(it.fields["task_id"]), mediaPath = readString(it.fields["media_path"]), mediaUri = readString(it.fields["media_uri"]), mediaUrl = readString(it.fields["media_url"]), imageType = ImageImageType.fromJson(it.fields["image_type"]), mediaExt = readObject(it.fields["media_ext"]) { inner -> ImageMediaExt.fromJson(inner) }) }
    }
}
