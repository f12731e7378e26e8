/*
 * Holds the reply to a Feishu auth-code exchange, a numeric code, a message and a nested data
 * payload, and maps it to and from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ChannelExchangeFeishuAuthCodeResponse (
    val code: Double? = null,
    val msg: String? = null,
    val data: ChannelExchangeFeishuAuthCodeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input gives null; the data field is decoded by
        // ChannelExchangeFeishuAuthCodeData.fromJson via readObject.
        fun fromJson(json: BamValue.ObjectValue?): ChannelExchangeFeishuAuthCodeResponse? = json?.let { value ->
            ChannelExchangeFeishuAuthCodeResponse(
                code = readDouble(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                data = readObject(value.fields["data"], ChannelExchangeFeishuAuthCodeData::fromJson) ,
            )
        }
    }
}
