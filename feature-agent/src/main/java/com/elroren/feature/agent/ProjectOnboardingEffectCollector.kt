/*
 * Routes store effects to the card's callbacks: text and success feedback go to onShowText, error
 * feedback goes to onShowError, and PermissionModeSaved effects are ignored.
 */
package com.elroren.feature.agent

import kotlinx.coroutines.flow.FlowCollector

/** Collects [ProjectAgentsEffect.ShowFeedback] for the onboarding members card. */
internal class ProjectOnboardingEffectCollector(
    private val onShowText: (String) -> Unit,
    private val onShowError: (String) -> Unit
) : FlowCollector<ProjectAgentsEffect> {
    override suspend fun emit(value: ProjectAgentsEffect) {
        when (value) {
            is ProjectAgentsEffect.ShowFeedback ->
                when (value.kind) {
                    // Success shares the text callback, so the card shows success and plain text
                    // feedback the same way.
                    AgentFeedbackKind.Text, AgentFeedbackKind.Success ->
                        onShowText(value.message)

                    AgentFeedbackKind.Error ->
                        onShowError(value.message)
                }

            is ProjectAgentsEffect.PermissionModeSaved -> Unit
        }
    }
}
