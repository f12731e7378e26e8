/*
 * Models the response of a batch HTML-code-to-image call and converts it to and from a BamValue
 * object tree. toJson and fromJson use the same three keys, so what one writes the other can read.
 * The nested data object is decoded by ImageBatchHtmlCodeToImageResponseData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageBatchHtmlCodeToImageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ImageBatchHtmlCodeToImageResponseData? = null,
) : BamJsonSerializable {
    /**
     * The code field is a String, yet it is written with the int64 number helper and read back
     * through readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchHtmlCodeToImageResponse? {
            if (json == null) return null
            return ImageBatchHtmlCodeToImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ImageBatchHtmlCodeToImageResponseData.fromJson(it) }
            )
        }
    }
}
