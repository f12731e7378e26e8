/*
 * Bundles the offered onboarding agents with the maxSelected cap on selections.
 */
package com.elroren.domain.onboarding

data class OnboardingAgentCandidates(
    val agents: List<OnboardingAgentCandidate>,
    val maxSelected: Int,
)
