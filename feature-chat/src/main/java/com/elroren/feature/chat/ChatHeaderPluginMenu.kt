/*
 * Decides whether a conversation is a workspace child, and passes the chat header's built-in menu
 * entries through.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSummary

/**
 * True only for a non-null Project conversation whose session subtype is not Local and whose
 * workspaceId is non-blank. A null conversation gives false because the safe call makes kind null.
 */
fun isWorkspaceChildConversation(conversation: ConversationSummary?): Boolean =
    conversation?.kind == ConversationKind.Project &&
        conversation.sessionSubType != ConversationSessionSubType.Local &&
        !conversation.workspaceId.isNullOrBlank()

/**
 * Returns the entries list as given, in the same order, whatever the session type or registry
 * values.
 */
internal fun filterChatHeaderBuiltinMenuEntries(
    sessionType: ChatSessionType,
    entries: List<ChatHeaderMenuEntry>,
    @Suppress("UNUSED_PARAMETER") registryEntries: List<ChatHeaderPanelEntry>,
    @Suppress("UNUSED_PARAMETER") registryStatus: ChatAgentPanelRegistryStatus,
): List<ChatHeaderMenuEntry> = entries
