/*
 * Describes one tracked onboarding action on a button, optionally listing agent names and ids.
 */
package com.elroren.feature.onboarding

data class OnboardingTrackingEvent(
    val action: OnboardingTrackingAction,
    val button: OnboardingTrackedButton,
    val agentNames: List<String> = emptyList(),
    val agentIds: List<String> = emptyList(),
)
