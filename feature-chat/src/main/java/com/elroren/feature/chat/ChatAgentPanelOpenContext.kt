/*
 * Groups the identifiers and entry source used when opening an agent panel session.
 */
package com.elroren.feature.chat

data class ChatAgentPanelOpenContext(
    val accountId: String,
    val organizationId: String?,
    val agentId: String,
    val sessionId: String,
    val taskId: String? = null,
    val source: ChatAgentPanelEntrySource,
)
