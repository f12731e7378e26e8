/*
 * Converts one page of message-list results to and from a BamValue object under snake_case keys:
 * toJson writes messages, next_cursor and has_more, and fromJson reads them back, decoding each
 * list item through readObject and MessageMessage.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * One page of messages; nextCursor is passed back as the next request's cursor while hasMore holds.
 */
data class MessageListMessagesData(
    val messages: List<MessageMessage>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    /**
     * Key names here must match those fromJson reads, or a field written out will not come back on
     * a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(messages),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessagesData? {
            // A null object gives null, not a page with every field null.
            if (json == null) return null
            return MessageListMessagesData(
                messages = readList(json.fields["messages"]) { item -> readObject(item) { MessageMessage.fromJson(it) } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
        }
    }
}
