package com.elroren.feature.listening

/**
 * Defaults describe a plain Settings entry with no automatic enrollment or resume.
 */
data class ListeningVoiceprintRouteArgs(
    val entryMode: ListeningVoiceprintEntryMode = ListeningVoiceprintEntryMode.Settings,
    val autoBeginEnroll: Boolean = false,
    val resumeListeningAfterEnroll: Boolean = false,
)
