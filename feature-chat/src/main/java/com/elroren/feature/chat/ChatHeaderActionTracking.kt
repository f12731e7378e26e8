/*
 * Builds click tracking for the agent chat top bar, either sent directly through the view model or
 * returned as a property map. Both paths share chatAgentTopBarActionExtra; when it returns null,
 * nothing is tracked and null is returned.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

const val ChatInteractionComponentAgentChatTopBar = "agent_chat_topbar"

const val ChatAgentTopBarActionOpenMore = "open_more"

private const val ChatAgentTopBarSessionType = "agent"

fun ChatViewModel.trackAgentTopBarAction(sessionType: ChatSessionType, actionId: String) {
    val extra = chatAgentTopBarActionExtra(sessionType, actionId) ?: return
    trackInteraction(
        action = "click",
        component = ChatInteractionComponentAgentChatTopBar,
        extra = extra,
    )
}

fun chatAgentTopBarActionProperties(
    conversation: ConversationSummary?,
    sessionType: ChatSessionType,
    actionId: String,
): Map<String, String>? {
    val extra = chatAgentTopBarActionExtra(sessionType, actionId) ?: return null
    return chatInteractionProperties(
        action = "click",
        component = ChatInteractionComponentAgentChatTopBar,
        conversation = conversation,
        extra = extra,
    )
}

private fun chatAgentTopBarActionExtra(
    sessionType: ChatSessionType,
    actionId: String,
): Map<String, String>? {
    // Only Agent sessions with a non-blank action id are tracked, and their session_type is then
    // always the fixed agent value.
    if (sessionType != ChatSessionType.Agent || actionId.isBlank()) {
        return null
    }

    return mapOf(
        "action_id" to actionId,
        "session_type" to ChatAgentTopBarSessionType,
    )
}
