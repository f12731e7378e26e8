package com.elroren.feature.onboarding

/**
 * Told when the onboarding content could not be loaded and the store fell back to the default
 * content.
 */
fun interface OnboardingContentDiagnosticReporter {
    suspend fun reportFailure(reason: Throwable)
}
