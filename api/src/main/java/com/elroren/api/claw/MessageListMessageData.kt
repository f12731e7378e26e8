/*
 * Maps one page of listed messages and its next cursor to and from a BamValue object with
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Data of list messages API
 */
data class MessageListMessageData(
    /**
 * List of messages
 */
val messages: List<MessageMessage>? = null,
    /**
 * Next cursor for pagination
 */
val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(messages),
        "next_cursor" to bamValueOrNull(nextCursor)
    )
    companion object {
        // A null json gives null instead of an instance with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessageData? = json?.let {
            MessageListMessageData(
                readList(it.fields["messages"]) { readObject(it) { MessageMessage.fromJson(it) } },
            readString(it.fields["next_cursor"])
            )
        }
    }
}
