package com.elroren.launcher

/**
 * The technical telemetry reporter for privacy consent failures.
 */
fun interface PrivacyConsentTechnicalReporter {
    /**
     * A fun interface, so a lambda can implement this reporter.
     */
    fun report(failure: PrivacyConsentTechnicalFailure)
}
