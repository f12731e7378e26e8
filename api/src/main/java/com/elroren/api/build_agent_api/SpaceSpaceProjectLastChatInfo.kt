/*
 * Records the last chat of a project: a conversation id, a chat time, a last message id and two
 * message texts, converted to and from a BamValue object under PascalCase keys. toJson and
 * fromJson name the same five keys, so a written instance reads back into the same fields. Only
 * the chat time goes through the int64 helpers; the other four are strings.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SpaceSpaceProjectLastChatInfo(val conversationID: String? = null, val chatTime: String? = null, val lastMessageID: String? = null, val lastMessageContent: String? = null, val messageContent: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ConversationID" to bamValueOrNull(conversationID),
        "ChatTime" to bamInt64NumberOrNull(chatTime),
        "LastMessageID" to bamValueOrNull(lastMessageID),
        "LastMessageContent" to bamValueOrNull(lastMessageContent),
        "MessageContent" to bamValueOrNull(messageContent),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceSpaceProjectLastChatInfo? {
            if (json == null) {
                return null
            }
            // chatTime is read with readInt64 to mirror the bamInt64NumberOrNull write in toJson.
            return SpaceSpaceProjectLastChatInfo(
                conversationID = json.fields["ConversationID"].readString(),
                chatTime = json.fields["ChatTime"].readInt64(),
                lastMessageID = json.fields["LastMessageID"].readString(),
                lastMessageContent = json.fields["LastMessageContent"].readString(),
                messageContent = json.fields["MessageContent"].readString(),
            )
        }
    }
}
