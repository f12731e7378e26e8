/*
 * Builds and parses the request that asks for tags matching a set of images. images are parsed
 * element by element through CommonFile.fromJson, query is a plain string, and scene is decoded by
 * ImageMatchTagsScene.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageGetTagsByImagesRequest(
    val images: List<CommonFile>? = null,
    val query: String? = null,
    val scene: ImageMatchTagsScene? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageGetTagsByImagesRequest? {
            val obj = json ?: return null
            return ImageGetTagsByImagesRequest(
                images = readList(obj.fields["images"]) { value ->
                    readObject(value) { CommonFile.fromJson(it) }
                },
                query = readString(obj.fields["query"]),
                scene = ImageMatchTagsScene.fromJson(obj.fields["scene"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "images" to images.bamValueOrNull(),
        "query" to query.bamValueOrNull(),
        "scene" to scene.bamValueOrNull(),
    )
}
