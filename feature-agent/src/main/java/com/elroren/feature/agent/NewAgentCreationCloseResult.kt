/*
 * Three outcomes of a close request: navigate back, ignore it, or open a target.
 */
package com.elroren.feature.agent

sealed interface NewAgentCreationCloseResult {
    data object NavigateBack : NewAgentCreationCloseResult

    data object Ignored : NewAgentCreationCloseResult

    data class Open(
        val target: AgentCreationResultTarget,
    ) : NewAgentCreationCloseResult
}
