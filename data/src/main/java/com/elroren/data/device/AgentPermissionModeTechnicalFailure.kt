package com.elroren.data.device

/**
 * A technical failure that occurred while handling an agent's permission mode.
 */
data class AgentPermissionModeTechnicalFailure(
    val agentId: String,
    val sessionId: String,
    val isProjectSession: Boolean,
    val error: Throwable
)
