/*
 * Carries a session id and a list of message id strings. toJson maps them to the "session_id" and
 * "message_ids" keys of a BamValue object, and fromJson reads them back with typed helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class MessageMGetMessageRequest(
    val sessionId: String? = null,
    val messageIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "session_id" to bamInt64NumberOrNull(sessionId),
            "message_ids" to bamValueOrNull(messageIds),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageMGetMessageRequest? {
            val obj = json ?: return null
            return MessageMGetMessageRequest(
                sessionId = readInt64(obj.fields["session_id"]),
                messageIds = readList(obj.fields["message_ids"]) { readString(it) },
            )
        }
    }
}
