package com.elroren.feature.listening

/** Voiceprint upgrade entry resolution. */
enum class ListeningVoiceprintUpgradeResolution {
    /** Open the subscription upgrade flow directly. */
    OpenUpgrade,

    /** Return to the voiceprint onboarding flow after an upgrade route was opened. */
    ReturnToOnboarding,

    /** Use the enterprise web upgrade. */
    EnterpriseWebUpgrade,

    /** The voiceprint limit has been reached. */
    LimitReached,
}
