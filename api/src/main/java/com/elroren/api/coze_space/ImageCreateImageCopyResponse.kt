/*
 * Models the reply to an image copy request: an error code, a message and a nested data object
 * with the copy's details. toJson and fromJson map these to the keys code, msg and data of a
 * BamValue object.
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

/**
 * 【Type Definition】
 * [创建图像副本响应]
 */
data class ImageCreateImageCopyResponse(
    /** 错误码 */
    val code: String? = null,
    /** 错误信息 */
    val msg: String? = null,
    val data: ImageCreateImageCopyResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageCreateImageCopyResponse? {
            if (json == null) return null
            // The nested data object goes through readObject into
            // ImageCreateImageCopyResponseData.fromJson, while code is read with readInt64 to
            // match the int64 form that toJson writes.
            return ImageCreateImageCopyResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { o -> ImageCreateImageCopyResponseData.fromJson(o) },
            )
        }
    }
}
