package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.OnboardingAgentCandidate

/**
 * Dispatches a toggle of the given agent's selection.
 */
internal class ToggleAgentAction(
    private val dispatch: (OnboardingIntent) -> Unit,
    private val agent: OnboardingAgentCandidate,
) : (() -> Unit) {
    override fun invoke() {
        // Carries only the id; no other candidate field goes into the intent.
        dispatch(OnboardingIntent.ToggleAgent(agent.id))
    }
}
