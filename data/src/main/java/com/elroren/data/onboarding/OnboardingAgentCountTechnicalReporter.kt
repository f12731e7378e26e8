package com.elroren.data.onboarding

/**
 * As a fun interface, a reporter can be given as a lambda.
 */
internal fun interface OnboardingAgentCountTechnicalReporter {
    fun report(failure: OnboardingAgentCountTechnicalFailure)
}
