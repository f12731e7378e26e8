/*
 * Reports each nonblank key only once; a repeated or blank key returns false.
 */
package com.elroren.feature.schedule

internal class ScheduleExposureTracker {
    private val reportedKeys = mutableSetOf<String>()

    fun shouldReport(key: String): Boolean {
        if (key.isBlank()) return false
        return reportedKeys.add(key)
    }
}
