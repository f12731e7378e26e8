/*
 * Holds the resolved inputs for one panel-registry lookup: the account, the target and the
 * conversation it came from.
 */
package com.elroren.launcher

import com.elroren.domain.conversation.ConversationSummary

public data class AgentPanelRegistryContext(
    val accountId: String,
    val organizationId: String?,
    val targetType: AgentPanelRegistryTargetType,
    val targetId: String,
    val sessionId: String,
    val conversation: ConversationSummary,
)
