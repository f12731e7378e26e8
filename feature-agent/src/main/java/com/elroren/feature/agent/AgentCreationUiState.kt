/*
 * Holds one agent creation run's state: task id and task, current phase, active step index, and
 * final outcome.
 */
package com.elroren.feature.agent

data class AgentCreationUiState(
    val taskId: Long? = null,
    val task: NewAgentCreationTask? = null,
    val phase: AgentCreationPhase = AgentCreationPhase.Idle,
    val activeStep: Int = 0,
    val outcome: AgentCreationOutcome? = null
) {
    /**
     * True only in Creating or Confirming; every other phase counts as not running.
     */
    val isRunning: Boolean
        get() = phase == AgentCreationPhase.Creating || phase == AgentCreationPhase.Confirming
}
