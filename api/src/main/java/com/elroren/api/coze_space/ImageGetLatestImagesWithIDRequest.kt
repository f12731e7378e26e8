/*
 * Holds a request for the latest images of a task, given as a list of media paths. It is
 * serialized under task_id and image_paths.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/** BAM component: ImageGetLatestImagesWithIDRequest. */
data class ImageGetLatestImagesWithIDRequest(
    /** 任务id */
    val taskId: String? = null,
    /** media的路径列表 */
    val imagePaths: List<String>? = null,
) : BamJsonSerializable {
    /**
     * The whole list is handed to bamValueOrNull at once, while fromJson rebuilds it element by
     * element.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_id" to bamValueOrNull(taskId),
            "image_paths" to bamValueOrNull(imagePaths),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageGetLatestImagesWithIDRequest? = json?.let {
            ImageGetLatestImagesWithIDRequest(
                taskId = readString(it.fields["task_id"]),
                imagePaths = readList(it.fields["image_paths"]) { inner -> readString(inner) },
            )
        }
    }
}
