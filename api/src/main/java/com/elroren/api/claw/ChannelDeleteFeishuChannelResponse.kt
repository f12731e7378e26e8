/*
 * Models the delete-channel reply envelope and writes it to a BamValue object. It reads the
 * envelope back under the same three keys: code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelDeleteFeishuChannelResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelDeleteFeishuChannelResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelDeleteFeishuChannelResponse? {
            if (json == null) return null
            // Data goes through ChannelDeleteFeishuChannelResponseData.fromJson, which copies no
            // fields from the payload. Code arrives as a Double, unlike the String clawId sent in
            // the request.
            return ChannelDeleteFeishuChannelResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { o -> ChannelDeleteFeishuChannelResponseData.fromJson(o) }
            )
        }
    }
}
