/*
 * Describes a request to copy a message into a target session and conversation, and converts it to
 * and from a three-key JSON object.
 */
package com.elroren.api.claw_listening

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MessageCopyMessageRequest(
    val messageId: String? = null,
    val targetSessionId: String? = null,
    val targetConversationId: String? = null,
) : BamJsonSerializable {

    /**
     * message_id stays a string, while both target ids go through the int64 writer and come back
     * through readInt64, so these pairings must match on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message_id" to messageId.bamValueOrNull(),
        "target_session_id" to targetSessionId.bamInt64NumberOrNull(),
        "target_conversation_id" to targetConversationId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageCopyMessageRequest? {
            if (json == null) return null
            return MessageCopyMessageRequest(
                messageId = json.fields["message_id"].readString(),
                targetSessionId = json.fields["target_session_id"].readInt64(),
                targetConversationId = json.fields["target_conversation_id"].readInt64(),
            )
        }

    }
}
