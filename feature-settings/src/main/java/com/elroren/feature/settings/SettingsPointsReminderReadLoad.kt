/*
 * Pairs the loaded read signatures with the reminder types whose load succeeded.
 */
package com.elroren.feature.settings

internal data class SettingsPointsReminderReadLoad(
    val signatures: SettingsPointsReminderReadSignatures,
    val successfulTypes: Set<SettingsPointsReminderType>,
)
