/*
 * Wraps the reply to an image template call: code, msg and a nested ImageApiTemplateData,
 * converted to and from a field object with the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ImageApiTemplateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ImageApiTemplateData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Unlike FileWriteProjectFileResponse, where code is a Double, here code is a String
        // written through bamInt64NumberOrNull and read back with readInt64.
        return com.elroren.api.bamObject(
            "code" to com.elroren.api.bamInt64NumberOrNull(code),
            "msg" to com.elroren.api.bamValueOrNull(msg),
            "data" to com.elroren.api.bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageApiTemplateResponse? {
            if (json == null) return null
            return ImageApiTemplateResponse(
                code = com.elroren.api.readInt64(json.fields["code"]),
                msg = com.elroren.api.readString(json.fields["msg"]),
                data = com.elroren.api.readObject(json.fields["data"]) { ImageApiTemplateData.fromJson(it) }
            )
        }
    }
}
