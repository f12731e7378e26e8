package com.elroren.launcher

import com.elroren.runtime.stability.CozeSlardarReporter

/**
 * Bridges the privacy consent persistence failure to the runtime telemetry.
 */
fun createPrivacyConsentTechnicalTelemetry(
    slardar: CozeSlardarReporter?
): PrivacyConsentTechnicalTelemetry =
    PrivacyConsentTechnicalTelemetry { failure ->
        slardar?.error(
            message = "Failed to save privacy consent status",
            error = IllegalStateException(failure.errorType),
            categories = mapOf(
                "module" to "auth",
                "operation" to "privacy_consent_persist",
                "platform" to failure.platform,
                "error_type" to failure.errorType
            )
        )
    }

/**
 * Persists the consent status first and then notifies the host when consent
 * was given.
 *
 * On persistence failure the host is not notified.
 */
internal suspend fun persistPrivacyConsentAndNotifyHost(
    agreed: Boolean,
    persist: suspend (Boolean) -> Unit,
    onPrivacyConsentAgreed: () -> Unit
) {
    // Persist first; failure propagates to the caller (not swallowed)
    persist(agreed)
    // A refusal is still persisted, but only consent reaches the host, and only after persist
    // returns without throwing.
    if (agreed) {
        // An exception thrown here propagates after the status is already saved.
        onPrivacyConsentAgreed()
    }
}
