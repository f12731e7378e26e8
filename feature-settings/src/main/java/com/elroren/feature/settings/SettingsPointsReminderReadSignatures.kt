/*
 * Maps each reminder type to its last read signature.
 */
package com.elroren.feature.settings

data class SettingsPointsReminderReadSignatures(
    val values: Map<SettingsPointsReminderType, String?> = emptyMap(),
) {
    fun get(type: SettingsPointsReminderType): String? = values[type]

    /**
     * Returns a copy in which this reminder's signature replaces any earlier one for its type.
     */
    fun markRead(reminder: SettingsPointsReminder): SettingsPointsReminderReadSignatures =
        copy(
            values = values + (reminder.type to reminder.signature),
        )
}
