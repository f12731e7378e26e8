/*
 * Reports exposure at most once per instance: true only on the first call that is both active and
 * visible.
 */
package com.elroren.feature.settings

class SettingsOrganizationSwitchExposureTracker {
    private var reported = false

    fun shouldReport(active: Boolean, visible: Boolean): Boolean {
        if (!active) return false
        if (visible && !reported) {
            reported = true
            return true
        }
        return false
    }
}
