/*
 * Represents one page of composer messages with a next cursor and a has_more flag. It is mapped to
 * and from a Bam object under the keys messages, next_cursor and has_more, and every field is
 * nullable.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionListComposerMessageData(
    val messages: List<SessionComposerMessage>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null
) : BamJsonSerializable {
    /** Serializes this value to Bam JSON. */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "messages" to bamValueOrNull(value = messages),
        "next_cursor" to bamValueOrNull(value = nextCursor),
        "has_more" to bamValueOrNull(value = hasMore)
    )

    /** Decoding for this Bam JSON model. */
    companion object {
        /** Parses this Bam JSON model. */
        fun fromJson(json: BamValue.ObjectValue?): SessionListComposerMessageData? = json?.let {
            // The messages list is decoded one element at a time through readObject with
            // SessionComposerMessage::fromJson. The arguments are passed by position, so they must
            // stay in the order messages, nextCursor, hasMore. A null json yields null.
            SessionListComposerMessageData(
                readList(json.fields["messages"]) { readObject(it, SessionComposerMessage::fromJson) },
                readString(json.fields["next_cursor"]),
                readBoolean(json.fields["has_more"])
            )
        }
    }
}
