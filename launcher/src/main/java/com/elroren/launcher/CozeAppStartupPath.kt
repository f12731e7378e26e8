package com.elroren.launcher

/**
 * Launcher-private path selected for one First Meaningful Paint measurement.
 */
internal enum class CozeAppStartupPath(
    val wireValue: String
) {
    /**
     * wireValue is set explicitly, so renaming a constant leaves it unchanged.
     */
    Clean(wireValue = "clean"),
    PrivacyConsent(wireValue = "privacy_consent"),
    Recovered(wireValue = "recovered"),
    BackgroundPrewarmed(wireValue = "background_prewarmed")
}
