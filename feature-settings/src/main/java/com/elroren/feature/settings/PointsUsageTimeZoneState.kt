package com.elroren.feature.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.datetime.TimeZone

/** The device's current time zone, read anew at each call. */
internal val defaultPointsUsageTimeZoneProvider: () -> TimeZone = { TimeZone.currentSystemDefault() }

/**
 * Holds the current time zone id as observable state; [refresh] re-reads it from the provider
 * and updates the state only when the id has changed.
 */
internal class PointsUsageTimeZoneState(private val currentTimeZoneProvider: () -> TimeZone) {
    /**
     * The zone is read once at construction. Later zone changes appear only after refresh is
     * called.
     */
    var timeZoneId: String by mutableStateOf(currentTimeZoneProvider().id)
        private set

    fun refresh() {
        val currentId = currentTimeZoneProvider().id
        if (currentId != timeZoneId) {
            timeZoneId = currentId
        }
    }
}
