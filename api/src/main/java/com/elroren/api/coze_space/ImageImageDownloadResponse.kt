/*
 * Holds the reply to an image download call and converts it to and from an object value under the
 * keys code, msg and data. The data key holds a nested object with the download URL.
 */
package com.elroren.api.coze_space

data class ImageImageDownloadResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: com.elroren.api.coze_space.ImageImageDownloadResponseData? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "code" to com.elroren.api.bamInt64NumberOrNull(code),
            "msg" to com.elroren.api.bamValueOrNull(msg),
            "data" to com.elroren.api.bamValueOrNull(data)
        )
    }
    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ImageImageDownloadResponse? {
            if (json == null) return null
            return ImageImageDownloadResponse(
                code = com.elroren.api.readInt64(json.fields["code"]),
                msg = com.elroren.api.readString(json.fields["msg"]),
                data = com.elroren.api.readObject(json.fields["data"]) { dataJson -> com.elroren.api.coze_space.ImageImageDownloadResponseData.fromJson(dataJson) }
            )
        }
    }
}
