/*
 * Holds one page of bot-chat messages plus a cursor string. fromJson reads each element of the
 * messages list through readObject and turns it into a BotChatBotChatMessage, and toJson writes
 * messages and cursor back under the same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotChatListBotChatMessagesResponseData(
    val messages: List<BotChatBotChatMessage>? = null,
    val cursor: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotChatListBotChatMessagesResponseData? {
            if (json == null) return null
            // The cursor is kept as the raw string from the reply and is not interpreted here.
            return BotChatListBotChatMessagesResponseData(
                messages = readList(json.fields["messages"]) { readObject(it) { BotChatBotChatMessage.fromJson(it) } },
                cursor = readString(json.fields["cursor"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "messages" to bamValueOrNull(messages),
            "cursor" to bamValueOrNull(cursor)
        )
    }
}
