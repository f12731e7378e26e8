/*
 * Identifies a plugin and agent pair, optionally with a session id, session name and conversation
 * summary.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary

internal data class CloudPhoneAgentCandidate(
    val pluginId: String,
    val agentId: String,
    val sessionId: String? = null,
    val sessionName: String? = null,
    val conversation: ConversationSummary? = null,
)
