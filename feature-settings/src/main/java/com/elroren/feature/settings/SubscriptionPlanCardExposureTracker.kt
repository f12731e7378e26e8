/*
 * Reports each non-blank key once, on its first visible sighting; later calls for that key return
 * false.
 */
package com.elroren.feature.settings

internal class SubscriptionPlanCardExposureTracker {
    private val reportedKeys = mutableSetOf<String>()

    fun shouldReport(
        key: String,
        visible: Boolean,
    ): Boolean = visible && key.isNotBlank() && reportedKeys.add(key)
}
