/*
 * A function object that maps each agent candidate to its id string.
 */
package com.elroren.feature.onboarding

import com.elroren.domain.onboarding.OnboardingAgentCandidate

private object AgentCandidateIdKey : (OnboardingAgentCandidate) -> String {
    override operator fun invoke(item: OnboardingAgentCandidate): String = item.id
}
