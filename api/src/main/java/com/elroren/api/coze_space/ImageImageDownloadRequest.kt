/*
 * Holds a request that names the images to download and a download type, and converts it to and
 * from the library's object value. toJson and fromJson use the same snake_case keys, so renaming a
 * key in one means renaming it in the other.
 */
package com.elroren.api.coze_space

data class ImageImageDownloadRequest(
    val imageInfos: kotlin.collections.List<com.elroren.api.coze_space.ImageImageDownloadReqInfo>? = null,
    val downloadType: com.elroren.api.coze_space.ImageDownloadType? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "image_infos" to com.elroren.api.bamValueOrNull(imageInfos),
            "download_type" to com.elroren.api.bamValueOrNull(downloadType)
        )
    }
    companion object {
        /**
         * A null input gives null. Otherwise each list item goes through readObject and
         * ImageImageDownloadReqInfo.fromJson, and download_type is passed unchanged to
         * ImageDownloadType.fromJson.
         */
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ImageImageDownloadRequest? {
            if (json == null) return null
            return ImageImageDownloadRequest(
                imageInfos = com.elroren.api.readList(json.fields["image_infos"]) { item -> com.elroren.api.readObject(item) { itemJson -> com.elroren.api.coze_space.ImageImageDownloadReqInfo.fromJson(itemJson) } },
                downloadType = com.elroren.api.coze_space.ImageDownloadType.fromJson(json.fields["download_type"])
            )
        }
    }
}
