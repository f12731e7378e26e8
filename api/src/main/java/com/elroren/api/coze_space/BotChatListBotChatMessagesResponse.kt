/*
 * Wraps the reply of a bot-chat message listing. fromJson reads the code, msg and data fields of a
 * parsed object and passes data on to BotChatListBotChatMessagesResponseData.fromJson, while
 * toJson writes the same three keys back. A null input object yields a null response, not one with
 * every field empty.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotChatListBotChatMessagesResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: BotChatListBotChatMessagesResponseData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotChatListBotChatMessagesResponse? {
            if (json == null) return null
            // code is read with readInt64 and written with bamInt64NumberOrNull, unlike msg, which
            // goes through the string reader and the plain writer.
            return BotChatListBotChatMessagesResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { BotChatListBotChatMessagesResponseData.fromJson(it) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }
}
