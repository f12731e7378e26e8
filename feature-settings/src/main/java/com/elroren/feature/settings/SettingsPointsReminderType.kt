/*
 * Lists three reminder kinds, each carrying a fixed lowercase string.
 */
package com.elroren.feature.settings

enum class SettingsPointsReminderType(
    val wireValue: String,
) {
    Exhausted("exhausted"),
    Expiring("expiring"),
    FrozenActivity("frozen_activity"),
}
