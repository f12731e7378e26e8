/*
 * Wraps the reply to the Feishu auth info call: a numeric code, a message and a nested
 * ChannelGetFeishuAuthInfoData, stored under the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ChannelGetFeishuAuthInfoResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelGetFeishuAuthInfoData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ChannelGetFeishuAuthInfoResponse? {
            if (json == null) return null
            // code is read as a Double. data goes to readObject with a lambda that calls
            // ChannelGetFeishuAuthInfoData.fromJson, so parsing of the nested fields stays in that
            // class rather than being repeated here.
            return ChannelGetFeishuAuthInfoResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { of -> ChannelGetFeishuAuthInfoData.fromJson(of) },
            )
        }
    }
}
