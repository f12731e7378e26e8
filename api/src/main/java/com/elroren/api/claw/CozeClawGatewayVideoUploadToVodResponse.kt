/*
 * Holds the result of a VOD upload (status code, message and video id) and converts it to and from
 * a JSON object under the keys code, msg and vid.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CozeClawGatewayVideoUploadToVodResponse(
    /**
     * 状态码，以 int64 数字序列化
     */
    val code: String? = null,
    val msg: String? = null,
    /**
     * 视频vid
     */
    val vid: String? = null
) : BamJsonSerializable {
    /**
     * The Kotlin property is a String but the wire form is numeric, so writing and reading both go
     * through the int64 helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "vid" to bamValueOrNull(vid)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoUploadToVodResponse? {
            json ?: return null
            return CozeClawGatewayVideoUploadToVodResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                vid = json.fields["vid"].readString(),
            )
        }
    }
}
