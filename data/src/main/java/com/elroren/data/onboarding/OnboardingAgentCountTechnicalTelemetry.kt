/*
 * Provides a reporter that does nothing, and an extension that reports a failure while swallowing
 * anything the reporter throws.
 */
package com.elroren.data.onboarding

internal val NoopOnboardingAgentCountTechnicalReporter = OnboardingAgentCountTechnicalReporter {}

internal fun OnboardingAgentCountTechnicalReporter.reportSafely(
    failure: OnboardingAgentCountTechnicalFailure
) {
    try {
        report(failure)
    } catch (e: Throwable) {
        // Intentionally swallow reporter failures.
    }
}
