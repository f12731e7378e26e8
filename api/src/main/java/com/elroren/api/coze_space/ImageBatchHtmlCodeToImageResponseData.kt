/*
 * Holds the payload of a batch HTML-code-to-image response: a list of image info objects and a zip
 * URL, stored under the keys res_images and zip_url. ImageBatchHtmlCodeToImageResponse.fromJson
 * reaches this fromJson through readObject.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageBatchHtmlCodeToImageResponseData(
    val resImages: List<ImageThumbnailImageInfo>? = null,
    val zipUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "res_images" to bamValueOrNull(resImages),
        "zip_url" to bamValueOrNull(zipUrl)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchHtmlCodeToImageResponseData? {
            if (json == null) return null
            // Each res_images element is read as an object and passed to
            // ImageThumbnailImageInfo.fromJson, so items are decoded one at a time.
            return ImageBatchHtmlCodeToImageResponseData(
                resImages = readList(json.fields["res_images"]) { readObject(it) { ImageThumbnailImageInfo.fromJson(it) } },
                zipUrl = readString(json.fields["zip_url"])
            )
        }
    }
}
