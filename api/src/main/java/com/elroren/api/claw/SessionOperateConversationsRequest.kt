/*
 * Builds the request body for an operation on a conversation, pairing a conversation ID with an
 * operation and converting both to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionOperateConversationsRequest(
    /** 会话ID */
    val conversationId: String? = null,
    /** 操作内容 */
    val operation: SessionConversationOperation? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamValueOrNull(conversationId),
        "operation" to bamValueOrNull(operation),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionOperateConversationsRequest? {
            if (json == null) return null
            // The operation field passes the raw field value straight to
            // SessionConversationOperation.fromJson instead of going through readObject, so that
            // parser receives whatever value sits under the key, or null when the key is absent.
            return SessionOperateConversationsRequest(
                conversationId = readString(json.fields["conversation_id"]),
                operation = SessionConversationOperation.fromJson(json.fields["operation"]),
            )
        }
    }
}
