/*
 * Supplies the event name and the string-only property map for a failed reaction update, built
 * from the conversation, message, option, action and error.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatReactionAction
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary

internal const val ChatReactionUpdateErrorEvent = "message-reaction-update-error"

internal fun chatReactionUpdateErrorProperties(
    sessionId: String,
    conversation: ConversationSummary?,
    message: ChatMessage,
    option: ChatReactionOption,
    action: ChatReactionAction,
    error: Throwable,
): Map<String, String> = buildMap {
    put("scene", "message_reaction")
    // Falls back to the caller's sessionId only when conversation is null, and conversation_id is
    // then empty.
    put("session_id", conversation?.id?.value ?: sessionId)
    put("conversation_id", conversation?.id?.value.orEmpty())
    put("agent_id", conversation?.agentId.orEmpty())
    put("conversation_kind", conversation?.kind?.name.orEmpty())
    // Any kind other than Video, including a null conversation, reports normal.
    put("project_type", if (conversation?.kind == ConversationKind.Video) "video" else "normal")
    put("message_id", message.id.value)
    put("message_source", message.sender.name)
    put("message_type", message.messageType.orEmpty())
    put("reaction_name", option.name)
    // Uses the lowercased enum constant name; a null error message becomes an empty string.
    put("action", action.name.lowercase())
    put("error_message", error.message.orEmpty())
}
