/*
 * Lays out the quick entries as equal-width cells in one fixed-height row and sends each tap to a
 * tracking callback first and then to a navigation or "unavailable" callback. The composable
 * builds the row and gives each cell a remembered click lambda. That lambda calls
 * handleQuickEntryClick, which builds the click event with settingsQuickEntryClickEvent and then
 * asks settingsRootQuickEntryAction what the entry should do.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The ColumnScope receiver means this can only be called inside a Column.
 */
@Composable
internal fun ColumnScope.SettingsRootQuickEntriesContent(
    quickEntries: List<SettingsRootQuickEntry>,
    onTrackQuickEntryClick: (SettingsRootClickEvent) -> Unit,
    onOpenDeviceManage: () -> Unit,
    onOpenVoiceprintManage: () -> Unit,
    onOpenDeployments: () -> Unit,
    onOpenConversationList: () -> Unit,
    onShowShortcutUnavailable: (String) -> Unit
) {
    // The row's height is fixed by SettingsRootQuickEntriesHeight, and each cell fills that
    // height, so all cells are the same height whatever their content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(SettingsRootQuickEntriesHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each cell gets weight(1f), so the entries share the width equally; four entries take a
        // quarter each, and an empty list still leaves an empty row of the fixed height.
        quickEntries.forEach { entry ->
            SettingsRootQuickEntryCell(
                entry = entry,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                onClick = remember(
                    onTrackQuickEntryClick,
                    entry,
                    onOpenDeviceManage,
                    onOpenVoiceprintManage,
                    onOpenDeployments,
                    onOpenConversationList,
                    onShowShortcutUnavailable
                ) {
                    {
                        // The lambda is remembered with the entry and every callback as keys, so
                        // it is rebuilt only when one of them changes; a key left out would keep
                        // calling an outdated callback.
                        handleQuickEntryClick(
                            onTrackQuickEntryClick = onTrackQuickEntryClick,
                            entry = entry,
                            onOpenDeviceManage = onOpenDeviceManage,
                            onOpenVoiceprintManage = onOpenVoiceprintManage,
                            onOpenDeployments = onOpenDeployments,
                            onOpenConversationList = onOpenConversationList,
                            onShowShortcutUnavailable = onShowShortcutUnavailable
                        )
                    }
                }
            )
        }
    }
}

private fun handleQuickEntryClick(
    onTrackQuickEntryClick: (SettingsRootClickEvent) -> Unit,
    entry: SettingsRootQuickEntry,
    onOpenDeviceManage: () -> Unit,
    onOpenVoiceprintManage: () -> Unit,
    onOpenDeployments: () -> Unit,
    onOpenConversationList: () -> Unit,
    onShowShortcutUnavailable: (String) -> Unit
) {
    // Tracking runs before the action, so a tap is recorded even when the entry only shows the
    // unavailable message.
    onTrackQuickEntryClick(settingsQuickEntryClickEvent(entry))
    when (val action = settingsRootQuickEntryAction(entry)) {
        is SettingsRootQuickEntryAction.OpenDestination -> {
            // Each destination maps to exactly one callback; ConversationHistory opens the
            // conversation list.
            when (action.destination) {
                SettingsRootQuickEntryDestination.DeviceManage -> onOpenDeviceManage()
                SettingsRootQuickEntryDestination.VoiceprintManage -> onOpenVoiceprintManage()
                SettingsRootQuickEntryDestination.Deployments -> onOpenDeployments()
                SettingsRootQuickEntryDestination.ConversationHistory -> onOpenConversationList()
            }
        }

        is SettingsRootQuickEntryAction.ShowUnavailable -> {
            // The message comes from the action and is passed on unchanged.
            onShowShortcutUnavailable(action.message)
        }
    }
}
