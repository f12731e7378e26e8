/*
 * Holds the payload of an image-generation reply, which is a list of image entries. It maps that
 * list to and from a BamValue object under the image_list key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoGenImageResponseData(
    val imageList: List<VideoGenImageInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        ("image_list" to bamValueOrNull(imageList)),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGenImageResponseData? {
            if (json == null) return null
            return VideoGenImageResponseData(
                imageList = readList(json.fields["image_list"]) { item -> readObject(item) { value -> VideoGenImageInfo.fromJson(value) } },
            )
        }
    }
}
