/*
 * One-off reducer outputs: feedback to show, a request to navigate back, or notice that the agent
 * was deleted.
 */
package com.elroren.feature.agent

sealed interface AgentProfileTextEditEffect {
    data class ShowFeedback(
        val kind: AgentFeedbackKind,
        val message: String,
    ) : AgentProfileTextEditEffect

    data object NavigateBack : AgentProfileTextEditEffect

    data object Deleted : AgentProfileTextEditEffect
}
