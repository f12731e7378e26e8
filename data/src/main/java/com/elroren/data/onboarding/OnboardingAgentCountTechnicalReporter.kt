/*
 * A single-method callback for Agent count failures, so a lambda can implement it.
 */
package com.elroren.data.onboarding

fun interface OnboardingAgentCountTechnicalReporter {
    fun report(failure: OnboardingAgentCountTechnicalFailure)
}
