/*
 * Describes one image to download, pairing its URL with the file name it is saved under. It
 * converts both values between camelCase properties and the image_url and image_name keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ImageImageDownloadReqInfo(
    // 图片的下载链接
    val imageUrl: String? = null,
    // 图片下载后的文件名
    val imageName: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageImageDownloadReqInfo? {
            val obj = json ?: return null
            return ImageImageDownloadReqInfo(
                imageUrl = readString(obj.fields["image_url"]),
                imageName = readString(obj.fields["image_name"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_url" to imageUrl.bamValueOrNull(),
        "image_name" to imageName.bamValueOrNull(),
    )
}
