/*
 * Holds the reply to a batch image update, an error code and a message, and maps it to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 【Type Definition】
 * [批量更新图像响应]
 */
data class ImageBatchUpdateImageResponse(
    /** 错误码 */
    val code: String? = null,
    /** 错误信息 */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code is held as a String but written through the int64 helper, so it goes out in number
     * form, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchUpdateImageResponse? {
            if (json == null) return null
            return ImageBatchUpdateImageResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
