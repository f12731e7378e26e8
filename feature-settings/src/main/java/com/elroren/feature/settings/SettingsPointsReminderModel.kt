package com.elroren.feature.settings

/**
 * The points reminder the settings card shows: its kind, the tag text, and the signature that marks
 * it read. The tag takes its colour from [tagColorSourceType], which is the reminder's own type
 * unless a frozen-credit reminder stands in for a visible one.
 */
data class SettingsPointsReminder(
    val type: SettingsPointsReminderType,
    val title: String,
    val signature: String,
    val tagColorSourceType: SettingsPointsReminderType = type,
)
