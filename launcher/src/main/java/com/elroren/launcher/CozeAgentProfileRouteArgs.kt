/*
 * Holds one route's arguments as an immutable value that is compared and copied field by field.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary

data class CozeAgentProfileRouteArgs(
    val agentId: String,
    val fromSource: String,
    val projectId: String,
    val sessionId: String,
    val autoReconnect: Boolean,
    val previewConversation: ConversationSummary? = null,
)
