/*
 * Holds the image_list payload of the latest-images response. On read, each list element is
 * converted through readObject and ImageImageInfo.fromJson, and on write the list goes out under
 * the same snake_case key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ImageGetLatestImagesWithIDResponseData(
    val imageList: List<ImageImageInfo>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageGetLatestImagesWithIDResponseData? {
            val obj = json ?: return null
            return ImageGetLatestImagesWithIDResponseData(
                imageList = readList(obj.fields["image_list"]) { value ->
                    readObject(value) { ImageImageInfo.fromJson(it) }
                },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_list" to imageList.bamValueOrNull(),
    )
}
