/*
 * Wraps the single message_type value of an unread-count request, written and read under the same
 * key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

/**
 * Names the message type whose unread messages are counted; sent as the message_type query key.
 */
data class MessageGetUnreadMessagesCountRequest(
    val messageType: MessageMessageType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_type" to bamValueOrNull(messageType),
    )

    companion object {
        // Null input gives null, and any non-null object gives a request.
        fun fromJson(json: BamValue.ObjectValue?): MessageGetUnreadMessagesCountRequest? {
            if (json == null) return null
            return MessageGetUnreadMessagesCountRequest(
                messageType = MessageMessageType.fromJson(json.fields["message_type"]),
            )
        }
    }
}
