/*
 * Passes each ShowFeedback effect from the store's effect flow to a UI callback as a kind and a
 * message.
 */
package com.elroren.feature.agent

import kotlinx.coroutines.flow.FlowCollector

internal class AuthorizedFoldersFeedbackCollector(
    private val onShowFeedback: (AgentFeedbackKind, String) -> Unit,
) : FlowCollector<AuthorizedFoldersEffect> {
    override suspend fun emit(value: AuthorizedFoldersEffect) {
        when (value) {
            is AuthorizedFoldersEffect.ShowFeedback -> onShowFeedback(value.kind, value.message)
        }
    }
}
