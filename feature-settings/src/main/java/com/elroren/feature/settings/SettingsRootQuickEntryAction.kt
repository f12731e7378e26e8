/*
 * Result of tapping a quick entry: either open a destination or show a message saying the entry is
 * unavailable.
 */
package com.elroren.feature.settings

internal sealed interface SettingsRootQuickEntryAction {
    data class OpenDestination(
        val destination: SettingsRootQuickEntryDestination
    ) : SettingsRootQuickEntryAction

    data class ShowUnavailable(
        val message: String
    ) : SettingsRootQuickEntryAction
}
