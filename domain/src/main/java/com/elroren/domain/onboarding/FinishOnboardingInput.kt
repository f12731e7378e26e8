/*
 * Finish-onboarding arguments; both fields default to null, so either may be left out.
 */
package com.elroren.domain.onboarding

data class FinishOnboardingInput(
    val nickname: String? = null,
    val selectedAgentIds: List<String>? = null,
)
