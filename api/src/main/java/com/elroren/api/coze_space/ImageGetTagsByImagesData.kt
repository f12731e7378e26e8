/*
 * Wraps the list of tag strings returned for a set of images, reading each element of the tags
 * array with readString and writing the list back under the same tags key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ImageGetTagsByImagesData(
    val tags: List<String>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageGetTagsByImagesData? {
            val obj = json ?: return null
            return ImageGetTagsByImagesData(
                tags = readList(obj.fields["tags"]) { readString(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tags" to tags.bamValueOrNull(),
    )
}
