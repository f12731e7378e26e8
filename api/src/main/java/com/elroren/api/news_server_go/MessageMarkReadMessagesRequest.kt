/*
 * Holds the only argument of a mark-read request, the message type to mark, and maps it to and
 * from a BamValue object under the key mark_read_message_type.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class MessageMarkReadMessagesRequest(
    val markReadMessageType: MessageMessageType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mark_read_message_type" to bamValueOrNull(markReadMessageType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageMarkReadMessagesRequest? {
            if (json == null) return null
            // The type is decoded by MessageMessageType.fromJson, so a value that matches no entry
            // leaves the property null.
            return MessageMarkReadMessagesRequest(
                markReadMessageType = MessageMessageType.fromJson(json.fields["mark_read_message_type"]),
            )
        }
    }
}
