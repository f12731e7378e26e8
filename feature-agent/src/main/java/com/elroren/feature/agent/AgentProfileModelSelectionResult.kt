/*
 * Outcomes of a model-selection attempt, each carrying the AgentModelConfig to present afterwards.
 * Failure adds the thrown error and Blocked adds the refusal message.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelConfig

sealed interface AgentProfileModelSelectionResult {
    /**
     * Every variant exposes the config, so callers can render it without matching on the case.
     */
    val config: AgentModelConfig

    data class Unchanged(override val config: AgentModelConfig) : AgentProfileModelSelectionResult

    data class InProgress(override val config: AgentModelConfig) : AgentProfileModelSelectionResult

    data class Success(override val config: AgentModelConfig) : AgentProfileModelSelectionResult

    data class Failure(
        override val config: AgentModelConfig,
        val error: Throwable,
    ) : AgentProfileModelSelectionResult

    data class Blocked(
        override val config: AgentModelConfig,
        val message: String,
    ) : AgentProfileModelSelectionResult
}
