/*
 * Response envelope with a numeric code, a message and a nested data object. fromJson reads each
 * field from the same key that toJson writes, so the two stay mirror images.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelCancelFeishuAuthResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelCancelFeishuAuthData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelCancelFeishuAuthResponse? {
            if (json == null) return null
            return ChannelCancelFeishuAuthResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ChannelCancelFeishuAuthData.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }
}
