/*
 * Describes an offline agent in a session and whether the current user owns it.
 */
package com.elroren.feature.chat

data class ChatAgentOfflineNotice(
    val agentId: String,
    val sessionId: String,
    val isOwner: Boolean
)
