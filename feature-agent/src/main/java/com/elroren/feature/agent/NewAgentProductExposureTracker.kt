/*
 * Remembers reported keys, so each non-blank key reports once per tracker.
 */
package com.elroren.feature.agent

class NewAgentProductExposureTracker {
    private val reportedKeys = mutableSetOf<String>()

    fun shouldReport(key: String): Boolean {
        if (key.isBlank()) return false
        return reportedKeys.add(key)
    }
}
