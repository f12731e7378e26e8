/*
 * Models how an agent-creation attempt ended as a sealed choice of Success or Failure, each
 * carrying the mode, a message and session ids.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.CreatedAgent

sealed interface AgentCreationOutcome {
    data class Success(
        val mode: AgentCreationMode,
        val message: String,
        val agents: List<CreatedAgent>,
        val sessionIds: List<String>,
        val openSessionId: String?,
    ) : AgentCreationOutcome

    /**
     * Every field beyond mode and message has a default of empty, null or Unknown, so a failure
     * can record only what it knows.
     */
    data class Failure(
        val mode: AgentCreationMode,
        val message: String,
        val successfulAgents: List<CreatedAgent> = emptyList(),
        val failedAgents: List<NewAgentCreationFailure> = emptyList(),
        val sessionIds: List<String> = emptyList(),
        val openSessionId: String? = null,
        val failStage: AgentCreationFailureStage = AgentCreationFailureStage.Unknown,
    ) : AgentCreationOutcome
}
