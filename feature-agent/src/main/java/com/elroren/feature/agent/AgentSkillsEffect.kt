/*
 * Defines a closed set of effects to react to: closing the selection and panels, opening the
 * reconnect panel, confirming an activation, reporting a finished operation, showing feedback, and
 * opening a conversation with an InputDraft.
 */
package com.elroren.feature.agent

import com.elroren.inputarea.InputDraft

/**
 * Being sealed, a `when` over these effects can be exhaustive without an else branch.
 */
sealed interface AgentSkillsEffect {
    data object CloseSelection : AgentSkillsEffect
    data object OpenReconnectPanel : AgentSkillsEffect
    data object CloseReconnectPanel : AgentSkillsEffect
    data object CloseSyncPanel : AgentSkillsEffect
    data class ConfirmActivation(val confirmation: AgentSkillActivationConfirmation) : AgentSkillsEffect
    data class OperationCompleted(val skillId: String, val operation: AgentSkillOperation) : AgentSkillsEffect
    data class ShowFeedback(val kind: AgentFeedbackKind, val message: String) : AgentSkillsEffect
    data class OpenConversation(val sessionId: String, val draft: InputDraft) : AgentSkillsEffect
}
