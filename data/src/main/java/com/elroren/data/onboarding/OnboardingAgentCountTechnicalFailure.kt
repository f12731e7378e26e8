/*
 * Pairs an Agent count failure category with the throwable behind it.
 */
package com.elroren.data.onboarding

data class OnboardingAgentCountTechnicalFailure(
    val kind: OnboardingAgentCountFailureKind,
    val error: Throwable,
)
