/*
 * Holds the optional parameters of a message-list request and converts them to and from a BAM
 * object keyed by snake_case names. toJson and fromJson use the same six keys, so a key renamed on
 * only one side breaks the round trip.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MessageListMessageRequest(
    val sessionId: String? = null,
    val cursor: String? = null,
    val size: Double? = null,
    val ascMode: Boolean? = null,
    val needReference: Boolean? = null,
    val conversationId: String? = null,
) : BamJsonSerializable {
    /**
     * sessionId is stored as a String but written through the int64 number helper and read back
     * with readInt64, so it goes over the wire as a 64-bit number rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to bamInt64NumberOrNull(sessionId),
        "cursor" to bamValueOrNull(cursor),
        "size" to bamValueOrNull(size),
        "asc_mode" to bamValueOrNull(ascMode),
        "need_reference" to bamValueOrNull(needReference),
        "conversation_id" to bamValueOrNull(conversationId),
    )

    companion object {
        // A null object yields null rather than a request with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): MessageListMessageRequest? = json?.let {
            MessageListMessageRequest(
                sessionId = readInt64(it.fields["session_id"]),
                cursor = readString(it.fields["cursor"]),
                size = readDouble(it.fields["size"]),
                ascMode = readBoolean(it.fields["asc_mode"]),
                needReference = readBoolean(it.fields["need_reference"]),
                conversationId = readString(it.fields["conversation_id"]),
            )
        }
    }
}
