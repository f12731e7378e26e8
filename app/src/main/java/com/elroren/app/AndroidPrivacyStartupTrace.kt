/*
 * Carries two startup privacy values: a full-attempt count and a consent-required flag.
 */
package com.elroren.app

data class AndroidPrivacyStartupTrace(
    val fullAttemptCount: Int,
    val consentRequired: Boolean,
)
