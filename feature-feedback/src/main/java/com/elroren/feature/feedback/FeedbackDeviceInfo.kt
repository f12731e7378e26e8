/*
 * Bundles app version, device model and platform name, with empty or "unknown" defaults.
 */
package com.elroren.feature.feedback

data class FeedbackDeviceInfo(
    val appVersionName: String = "",
    val model: String = "",
    val platformName: String = "unknown",
)
