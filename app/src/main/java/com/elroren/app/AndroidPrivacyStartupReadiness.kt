/*
 * States of the privacy startup readiness flow, from NotStarted onward.
 */
package com.elroren.app

internal enum class AndroidPrivacyStartupReadiness {
    NotStarted,
    NeedsConsent,
    Initializing,
    Ready,
    Failed,
}
