/*
 * Holds the reply to a Feishu auth callback, a numeric code, a message and a
 * ChannelFeishuAuthCallbackData payload whose success flag is nested under data, and maps it to
 * and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelFeishuAuthCallbackResponse (
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelFeishuAuthCallbackData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input yields null; the nested data object is decoded by
        // ChannelFeishuAuthCallbackData.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): ChannelFeishuAuthCallbackResponse? = json?.let { value ->
            ChannelFeishuAuthCallbackResponse(
                code = readDouble(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                data = readObject(value.fields["data"], ChannelFeishuAuthCallbackData::fromJson) ,
            )
        }
    }
}
