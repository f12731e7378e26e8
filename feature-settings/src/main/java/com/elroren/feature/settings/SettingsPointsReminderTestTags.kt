/*
 * Holds a single constant tag string for locating the points reminder.
 */
package com.elroren.feature.settings

internal object SettingsPointsReminderTestTags {
    const val Tag = "settings-points-reminder-tag"
}
