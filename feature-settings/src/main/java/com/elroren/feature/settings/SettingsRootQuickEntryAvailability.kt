/*
 * Whether a quick entry can be used; ComingSoon makes it show a message instead of opening a
 * destination.
 */
package com.elroren.feature.settings

enum class SettingsRootQuickEntryAvailability {
    Available,
    ComingSoon
}
