/*
 * Represents one chat message and converts it to and from a BamValue object under snake_case keys.
 * A message has an id, a type, content and a creation time. The type is resolved through
 * MessageMessageType.fromJson. createTime, like the response codes, is held as a String but
 * carried as a 64-bit number.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BotChatBotChatMessage(
    val messageId: String? = null,
    val type: MessageMessageType? = null,
    val content: String? = null,
    val createTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to bamValueOrNull(messageId),
        "type" to bamValueOrNull(type),
        "content" to bamValueOrNull(content),
        "create_time" to bamInt64NumberOrNull(createTime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotChatBotChatMessage? {
            if (json == null) return null
            // Fields missing from json are looked up as null and stay null in the result.
            return BotChatBotChatMessage(
                messageId = readString(json.fields["message_id"]),
                type = MessageMessageType.fromJson(json.fields["type"]),
                content = readString(json.fields["content"]),
                createTime = readInt64(json.fields["create_time"])
            )
        }
    }
}
