/*
 * Allows one exposure report per instance, on the first call where active and visible are both
 * true.
 */
package com.elroren.feature.settings

class SettingsInviteRewardExposureTracker {
    private var reported = false

    fun shouldReport(
        active: Boolean,
        visible: Boolean,
    ): Boolean {
        if (!active || !visible || reported) return false
        reported = true
        return true
    }
}
