package com.elroren.feature.onboarding

/**
 * Any exhaustive `when` over this enum must handle each new entry.
 */
internal enum class OnboardingTrackingAction {
    Show,
    Click
}
