/*
 * Maps the list-messages request to and from a BamValue object with snake_case keys: session,
 * cursor, batch size, sort order, reference flag and conversation filter. sessionId goes through
 * the int64 helpers, while conversationId, also an ID string, uses the plain string helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Request body for list messages
 */
data class MessageListMessageRequest(
    /**
 * The ID of the session
 */
val sessionId: String? = null,
    /**
 * Cursor to start the batch
 */
val cursor: String? = null,
    /**
 * Batch size
 */
val size: Double? = null,
    /**
 * Ascending sort mode
 */
val ascMode: Boolean? = null,
    /**
 * Whether the response contains references
 */
val needReference: Boolean? = null,
    /**
 * Optional conversation filter
 */
val conversationId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "cursor" to bamValueOrNull(cursor),
        "size" to bamValueOrNull(size),
        "asc_mode" to bamValueOrNull(ascMode),
        "need_reference" to bamValueOrNull(needReference),
        "conversation_id" to bamValueOrNull(conversationId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessageRequest? = json?.let {
            // Arguments are positional: the two readBoolean calls feed ascMode and then
            // needReference, so swapping those lines would still compile but would swap the two
            // flags.
            MessageListMessageRequest(
                readInt64(it.fields["session_id"]),
            readString(it.fields["cursor"]),
            readDouble(it.fields["size"]),
            readBoolean(it.fields["asc_mode"]),
            readBoolean(it.fields["need_reference"]),
            readString(it.fields["conversation_id"])
            )
        }
    }
}
