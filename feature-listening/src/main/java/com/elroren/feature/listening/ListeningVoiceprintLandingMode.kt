package com.elroren.feature.listening

/**
 * Diagnostics reports these as settings, onboarding and pre_start when no step is active.
 */
internal enum class ListeningVoiceprintLandingMode {
    Settings,
    Onboarding,
    PreStart,
}
