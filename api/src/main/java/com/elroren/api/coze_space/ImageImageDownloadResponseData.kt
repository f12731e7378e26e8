/*
 * Wraps the download_url string from the data object of ImageImageDownloadResponse and converts it
 * to and from an object value.
 */
package com.elroren.api.coze_space

data class ImageImageDownloadResponseData(
    val downloadUrl: String? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "download_url" to com.elroren.api.bamValueOrNull(downloadUrl)
        )
    }
    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ImageImageDownloadResponseData? {
            // A null input gives null rather than an empty instance, so callers must handle both
            // results.
            if (json == null) return null
            return ImageImageDownloadResponseData(
                downloadUrl = com.elroren.api.readString(json.fields["download_url"])
            )
        }
    }
}
