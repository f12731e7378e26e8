/*
 * Holds how one @-reference shows: its text, a highlight flag, and agent fields that default to a
 * non-agent reference.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatAgentMentionReactionStatus

data class ChatAtReferencePresentation(
    val text: String,
    val highlighted: Boolean,
    val isAgent: Boolean = false,
    val agentReactionStatus: ChatAgentMentionReactionStatus? = null,
    val agentAlwaysOnline: Boolean = false,
)
