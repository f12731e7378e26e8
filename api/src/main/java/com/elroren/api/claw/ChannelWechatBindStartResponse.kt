/*
 * Models the bind-start response envelope: a numeric code, a message and a nested
 * ChannelWechatBindStartData payload, converted to and from BamValue objects. toJson and fromJson
 * share the keys code, msg and data, so any change to a key must be made in both.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelWechatBindStartResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelWechatBindStartData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object yields null; readObject hands the nested data object to
        // ChannelWechatBindStartData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatBindStartResponse? {
            if (json == null) return null
            return ChannelWechatBindStartResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { ChannelWechatBindStartData.fromJson(it) }
            )
        }
    }
}
