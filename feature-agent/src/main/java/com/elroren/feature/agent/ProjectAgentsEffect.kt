/*
 * Sealed set of two outcomes: a message tagged with an AgentFeedbackKind, or notice that one
 * agent's permission mode was saved.
 */
package com.elroren.feature.agent

sealed interface ProjectAgentsEffect {
    data class ShowFeedback(
        val kind: AgentFeedbackKind,
        val message: String,
    ) : ProjectAgentsEffect

    data class PermissionModeSaved(val agentId: String) : ProjectAgentsEffect
}
