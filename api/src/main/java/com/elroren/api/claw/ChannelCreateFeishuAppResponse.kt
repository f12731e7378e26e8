/*
 * Carries a create-app reply envelope (a numeric code, a message and nested data) to and from a
 * BamValue object tree. toJson and fromJson share the keys code, msg and data, so a renamed key
 * must change in both.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelCreateFeishuAppResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelCreateFeishuAppData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelCreateFeishuAppResponse? {
            if (json == null) return null
            // The data object is parsed by ChannelCreateFeishuAppData.fromJson through readObject.
            // Code is a Double, so compare it against 0.0, not 0.
            return ChannelCreateFeishuAppResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { o -> ChannelCreateFeishuAppData.fromJson(o) }
            )
        }
    }
}
