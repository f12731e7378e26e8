/*
 * Result of a pin or unpin on an asset, carrying a status code and a message, serialised under the
 * keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoOperateVideoAssetResponse(
    /** 状态码 */
    val code: String? = null,
    /** 消息 */
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoOperateVideoAssetResponse? = json?.let {
            VideoOperateVideoAssetResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
