/*
 * Bundles the agent-creation steps as swappable suspend functions, most of them returning a Result
 * so failures come back as values.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentCreationStatus
import com.elroren.domain.device.CreatedAgent

/**
 * The last two callbacks default to no-ops, so a caller need supply only the four required steps.
 */
data class AgentCreationOperations(
    val createAgents: suspend () -> Result<List<CreatedAgent>>,
    val getStatuses: suspend (List<String>) -> Result<List<AgentCreationStatus>>,
    val refreshConversations: suspend () -> Result<Unit>,
    val getMainSessionId: suspend (CreatedAgent) -> Result<String>,
    val onMainSessionResolveFailure: (CreatedAgent, Throwable) -> Unit = { _, _ -> },
    val postProcessAgents: suspend (List<CreatedAgent>) -> Unit = {},
)
