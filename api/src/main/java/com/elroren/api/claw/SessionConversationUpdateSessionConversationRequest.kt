/*
 * Carries the conversation id, new name and description for an update, and converts them to and
 * from a JSON object. The id is a string written through bamInt64NumberOrNull and read back
 * through readInt64, the same pairing the conversation record uses for its ids.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every field defaults to null, so a caller can build a request with any subset of them.
 */
data class SessionConversationUpdateSessionConversationRequest(
    val sessionConversationId: String? = null,
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_conversation_id" to bamInt64NumberOrNull(sessionConversationId),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionConversationUpdateSessionConversationRequest? {
            // Null input yields a null request, not one whose fields are all null.
            if (json == null) return null
            return SessionConversationUpdateSessionConversationRequest(
                sessionConversationId = json.fields["session_conversation_id"].readInt64(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
            )
        }
    }
}
