/*
 * Reports each non-blank key at most once per tracker instance.
 */
package com.elroren.feature.settings

class InsiteNotificationExposureTracker {
    private val reported = mutableSetOf<String>()

    fun shouldReport(key: String): Boolean {
        return key.isNotBlank() && reported.add(key)
    }
}
