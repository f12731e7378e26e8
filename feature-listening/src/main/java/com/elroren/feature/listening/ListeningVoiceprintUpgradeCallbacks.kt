package com.elroren.feature.listening

/** Voiceprint upgrade flow completion callbacks. */
data class ListeningVoiceprintUpgradeCallbacks(
    /** Called when the upgrade flow is dismissed. */
    val onDismissed: () -> Unit,
    /** Called when a subscription has been activated. */
    val onSubscriptionActivated: () -> Unit,
)
