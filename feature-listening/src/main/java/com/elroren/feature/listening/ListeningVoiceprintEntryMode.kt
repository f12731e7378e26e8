/*
 * Ways the voiceprint flow is entered; routeValue is the string reported as entry_mode in
 * diagnostics.
 */
package com.elroren.feature.listening

enum class ListeningVoiceprintEntryMode(
    internal val routeValue: String,
) {
    Settings(routeValue = "settings"),
    PlusMenuOnboarding(routeValue = "plus_menu_onboarding"),
    StartGate(routeValue = "start_gate"),
}
