/*
 * Models the response of the batch HTML-to-image request. It has the same code, msg and data
 * layout as the HTML-code variant, but nests ImageBatchHtmlToImageResponseData. fromJson returns
 * null for a null object and decodes data through readObject.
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

data class ImageBatchHtmlToImageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ImageBatchHtmlToImageResponseData? = null,
) : BamJsonSerializable {
    /**
     * As in the HTML-code response, code is a String written with the int64 number helper and read
     * back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchHtmlToImageResponse? {
            if (json == null) return null
            return ImageBatchHtmlToImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ImageBatchHtmlToImageResponseData.fromJson(it) }
            )
        }
    }
}
