package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningVoiceprintProfile

/**
 * Diagnostics reports these as settings, onboarding and pre_start when no step is active.
 */
internal enum class ListeningVoiceprintLandingMode {
    Settings,
    Onboarding,
    PreStart,
}

/**
 * The plus-menu entry opens on the first-use onboarding until a voiceprint is saved from it; the
 * start gate opens on the pre-start page; settings always on the profile list.
 */
internal fun resolveListeningVoiceprintLandingMode(
    entryMode: ListeningVoiceprintEntryMode,
    profiles: List<ListeningVoiceprintProfile>,
    showPlusMenuOnboarding: Boolean,
): ListeningVoiceprintLandingMode =
    when (entryMode) {
        ListeningVoiceprintEntryMode.Settings -> ListeningVoiceprintLandingMode.Settings
        ListeningVoiceprintEntryMode.PlusMenuOnboarding ->
            if (showPlusMenuOnboarding) ListeningVoiceprintLandingMode.Onboarding
            else ListeningVoiceprintLandingMode.Settings
        ListeningVoiceprintEntryMode.StartGate -> ListeningVoiceprintLandingMode.PreStart
    }
