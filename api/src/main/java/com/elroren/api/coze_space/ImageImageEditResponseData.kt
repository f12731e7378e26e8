/*
 * Holds the list of edited-image entries in an image-edit response and maps it to and from the
 * "image_list" JSON field. When decoding, each list item is handed to
 * ImageEditResImageInfo.fromJson through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ImageImageEditResponseData(
    val imageList: List<ImageEditResImageInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_list" to bamValueOrNull(imageList),
    )

    public companion object {
        // Returns null only when the whole object is null; otherwise an instance is always built,
        // with imageList set to whatever readList yields.
        public fun fromJson(json: BamValue.ObjectValue?): ImageImageEditResponseData? = json?.let {
            ImageImageEditResponseData(
                imageList = readList(json.fields["image_list"]) { item ->
                    readObject(item) { ImageEditResImageInfo.fromJson(it) }
                },
            )
        }
    }
}
