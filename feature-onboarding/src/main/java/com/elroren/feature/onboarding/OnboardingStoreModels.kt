package com.elroren.feature.onboarding

/**
 * Drops every failure, and reportFailure returns without suspending.
 */
internal val NoopOnboardingContentDiagnosticReporter = object : OnboardingContentDiagnosticReporter {
    override suspend fun reportFailure(reason: Throwable) = Unit
}
