/*
 * Wraps the reply to a chat send as a numeric code, a msg string and a nested MessageChatData,
 * converting to and from BamValue objects under the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageChatResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: MessageChatData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageChatResponse? {
            if (json == null) return null
            // code is read with readDouble, so it is held as a Double, and data is decoded by
            // readObject passing it to MessageChatData.fromJson.
            return MessageChatResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> MessageChatData.fromJson(value) }
            )
        }
    }
}
