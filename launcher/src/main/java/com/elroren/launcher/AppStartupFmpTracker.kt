/*
 * Measures time from process start to claim and tags it with one startup path. Callers record
 * consent state and each full attempt as they happen, then call claim, which yields a measurement
 * at most once.
 */
package com.elroren.launcher

/**
 * Attributes one process launch to the strongest app-owned startup condition.
 *
 * A measurement is claimed at most once.
 */
internal class AppStartupFmpTracker(
    private val processStartUptimeMillis: Long,
    private val processStartedForForeground: Boolean = true,
    private val currentUptimeMillis: () -> Long,
) {
    /**
     * Sticky: once any call reports missing consent, this stays true.
     */
    private var consentRequired = false
    private var fullAttemptCount = 0
    private var claimed = false

    fun recordConsentState(hasStoredConsent: Boolean) {
        if (!hasStoredConsent) consentRequired = true
    }

    fun recordFullAttempt() {
        fullAttemptCount += 1
    }

    fun claim(): CozeAppStartupFmpMeasurement? {
        // Returns null without consuming the claim, so a later call can still succeed.
        if (claimed || processStartUptimeMillis <= 0L || fullAttemptCount <= 0) return null
        // A clock reading before process start also returns null and leaves the claim unused.
        val elapsedMs = (currentUptimeMillis() - processStartUptimeMillis).takeIf { it >= 0 } ?: return null
        claimed = true
        // Priority runs prewarmed, more than one attempt, then consent; two attempts with consent
        // required gives Recovered.
        val path =
            when {
                // A prewarmed launch is still counted from process start.
                !processStartedForForeground -> CozeAppStartupPath.BackgroundPrewarmed
                fullAttemptCount > 1 -> CozeAppStartupPath.Recovered
                consentRequired -> CozeAppStartupPath.PrivacyConsent
                else -> CozeAppStartupPath.Clean
            }
        return CozeAppStartupFmpMeasurement(
            durationMillis = elapsedMs,
            path = path,
            attemptCount = fullAttemptCount,
        )
    }
}
