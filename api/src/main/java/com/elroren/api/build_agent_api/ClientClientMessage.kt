/*
 * Converts a client message between a Kotlin data class and a BamValue object. toJson writes each
 * property under a snake_case key, and the companion's fromJson reads those same keys back. The
 * nested content and context objects are passed through readObject to their own classes' fromJson,
 * so the whole message converts as one tree.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a message can be built with only the fields its type needs.
 */
data class ClientClientMessage(
    val type: String? = null,
    val projectId: String? = null,
    val sessionId: String? = null,
    val localMsgId: String? = null,
    val messageId: String? = null,
    val conversationId: String? = null,
    val content: ClientClientMessageContent? = null,
    val context: ClientClientContext? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "type" to bamValueOrNull(type),
            "project_id" to bamValueOrNull(projectId),
            "session_id" to bamValueOrNull(sessionId),
            "local_msg_id" to bamValueOrNull(localMsgId),
            "message_id" to bamValueOrNull(messageId),
            "conversation_id" to bamValueOrNull(conversationId),
            "content" to bamValueOrNull(content),
            "context" to bamValueOrNull(context)
        )

    companion object {
        // A null object gives a null message, not an empty one. These keys must match the keys
        // toJson writes, or that field is lost when converting back.
        fun fromJson(json: BamValue.ObjectValue?): ClientClientMessage? =
            if (json == null) null else ClientClientMessage(
                type = readString(json.fields["type"]),
                projectId = readString(json.fields["project_id"]),
                sessionId = readString(json.fields["session_id"]),
                localMsgId = readString(json.fields["local_msg_id"]),
                messageId = readString(json.fields["message_id"]),
                conversationId = readString(json.fields["conversation_id"]),
                content = readObject(json.fields["content"]) { ClientClientMessageContent.fromJson(it) },
                context = readObject(json.fields["context"]) { ClientClientContext.fromJson(it) }
            )
    }

}
