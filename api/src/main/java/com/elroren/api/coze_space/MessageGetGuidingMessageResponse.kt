/*
 * Envelope for the guiding message reply, holding a code, a message text and a nested data object,
 * converted to and from a BamValue object. Decoding data is delegated to
 * MessageGetGuidingMessageListResponseData, so the envelope handles only its three top-level keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageGetGuidingMessageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: MessageGetGuidingMessageListResponseData? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): MessageGetGuidingMessageResponse? {
            if (json == null) return null
            return MessageGetGuidingMessageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> MessageGetGuidingMessageListResponseData.fromJson(value) },
            )
        }
    }
}
