/*
 * Holds the reply to an image edit call: a code, a message and a nested
 * ImageImageEditResponseData. It uses the same key layout as the download response.
 */
package com.elroren.api.coze_space

data class ImageImageEditResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: com.elroren.api.coze_space.ImageImageEditResponseData? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "code" to com.elroren.api.bamInt64NumberOrNull(code),
            "msg" to com.elroren.api.bamValueOrNull(msg),
            "data" to com.elroren.api.bamValueOrNull(data)
        )
    }
    companion object {
        /**
         * A null input gives null. code is read with readInt64 even though the property is a
         * String, and data is decoded through readObject.
         */
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ImageImageEditResponse? {
            if (json == null) return null
            return ImageImageEditResponse(
                code = com.elroren.api.readInt64(json.fields["code"]),
                msg = com.elroren.api.readString(json.fields["msg"]),
                data = com.elroren.api.readObject(json.fields["data"]) { dataJson -> com.elroren.api.coze_space.ImageImageEditResponseData.fromJson(dataJson) }
            )
        }
    }
}
