package com.elroren.feature.agent

/**
 * @property projectId Current project identifier.
 * @property sessionId Current agent conversation identifier.
 * @property agentName Display name of the agent.
 * @property agentAvatarUrl Avatar icon URL of the agent.
 * @property onShowText Show-text callback passed by the caller container.
 * @property onShowError Show-error callback passed by the caller container.
 * @property onDismiss Dismiss callback passed by the caller container.
 */
data class AgentProfileReportRequest(
    val projectId: String,
    val sessionId: String,
    val agentName: String,
    val agentAvatarUrl: String,
    val onShowText: (String) -> Unit,
    val onShowError: (String) -> Unit,
    val onDismiss: () -> Unit,
)
