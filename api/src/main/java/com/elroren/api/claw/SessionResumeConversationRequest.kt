/*
 * Holds a request to resume a conversation, written to a keyed wire object by toJson and rebuilt
 * by fromJson from the same four keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SessionResumeConversationRequest(
    val conversationId: String? = null,
    val clawId: String? = null,
    val id: String? = null,
    val chatPayload: String? = null,
) : BamJsonSerializable {
    /**
     * conversationId and clawId use the int64 helpers, while id and chatPayload are written as
     * plain values and read as strings; a change to a field's wire form must be made in both
     * methods.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamInt64NumberOrNull(conversationId),
        "claw_id" to bamInt64NumberOrNull(clawId),
        "id" to bamValueOrNull(id),
        "chat_payload" to bamValueOrNull(chatPayload),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionResumeConversationRequest? {
            if (json == null) return null
            return SessionResumeConversationRequest(
                conversationId = readInt64(json.fields["conversation_id"]),
                clawId = readInt64(json.fields["claw_id"]),
                id = readString(json.fields["id"]),
                chatPayload = readString(json.fields["chat_payload"]),
            )
        }
    }
}
