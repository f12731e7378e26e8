/*
 * A per-instance latch: shouldReport answers true only on the first call made while active, then
 * false forever.
 */
package com.elroren.feature.settings

internal class HelpCenterExposureTracker {
    private var reported = false

    fun shouldReport(active: Boolean): Boolean {
        if (!active || reported) return false

        reported = true
        return true
    }
}
