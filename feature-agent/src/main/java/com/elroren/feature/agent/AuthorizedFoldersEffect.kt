/*
 * A one-off effect that carries a feedback message tagged with its kind.
 */
package com.elroren.feature.agent

internal typealias Effect = AuthorizedFoldersEffect

sealed interface AuthorizedFoldersEffect {
    data class ShowFeedback(
        val kind: AgentFeedbackKind,
        val message: String,
    ) : Effect
}
