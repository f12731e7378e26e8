package com.elroren.feature.listening

/** Voiceprint upgrade entry strategy. */
fun interface ListeningVoiceprintUpgradeAction {
    /**
     * Called per upgrade request; the returned resolution decides where the flow goes next.
     */
    fun request(returnToOnboarding: Boolean): ListeningVoiceprintUpgradeResolution
}
