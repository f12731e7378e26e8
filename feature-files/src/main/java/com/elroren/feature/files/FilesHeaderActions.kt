/*
 * Chooses which header controls to show in a Compose row and sends every click to one of two
 * stores as an intent. The values passed to the constructor decide the choice, and the first
 * matching case wins: the drive folder, then the legacy folder, then the All tab. The drive-folder
 * and All-tab cases send their intents to cloudStore, and the legacy-folder case sends to store.
 * The class keeps no state of its own, so each recomposition should build it again with fresh
 * values.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * All fields are plain values read while composing, except the two stores, which only receive
 * intents from click handlers.
 */
internal class FilesHeaderActions(
    private val animatedShowDriveFolder: Boolean,
    private val animatedCloudState: CloudDriveUiState,
    private val cloudStore: CloudDriveStore,
    private val activeTransferCount: Int,
    private val showLegacyFolder: Boolean,
    private val folderArchiveActionText: String?,
    private val activeTab: FilesTab,
    private val currentGroup: FilesGroup?,
    private val store: FilesScreenStore,
) {
    /**
     * This is a member extension on RowScope, so it can only be called from inside a Row while
     * this instance is in scope.
     */
    @Composable
    operator fun RowScope.invoke() {
        // The branches are checked in order. If animatedShowDriveFolder is true, the legacy and
        // tab checks are skipped. If no case matches, for example on any tab other than All, the
        // header row gets no actions.
        when {
            animatedShowDriveFolder -> {
                CloudDriveBrowseModeButton(
                    mode = animatedCloudState.browseMode,
                    onClick = { cloudStore.dispatch(CloudDriveIntent.ToggleBrowseMode) },
                )
                // In drive-folder mode every menu action is enabled. The archive entry counts as busy
                // while any cloud operation is in progress.
                DriveFolderOperationMenu(
                    expanded = animatedCloudState.overlay is CloudDriveOverlay.FolderMenu,
                    archiving = animatedCloudState.operation != null,
                    canArchive = true,
                    allowSelection = true,
                    folderMultiSelectAvailable = true,
                    activeTransferCount = activeTransferCount,
                    onExpandedChange = { open: Boolean ->
                        cloudStore.dispatch(
                            if (open) CloudDriveIntent.OpenFolderMenu() else CloudDriveIntent.DismissOverlay
                        )
                    },
                    onArchive = { cloudStore.dispatch(CloudDriveIntent.ArchiveCurrentLocation) },
                    onMultiSelect = { cloudStore.dispatch(CloudDriveIntent.StartEmptySelection) },
                    onOpenTransferList = { cloudStore.dispatch(CloudDriveIntent.OpenTransferList) },
                )
            }

            // Once showLegacyFolder is true this branch is taken even when the label is null. In
            // that case nothing is drawn and the All-tab menu is not reached.
            showLegacyFolder -> {
                val label = folderArchiveActionText
                if (label != null) {
                    // currentGroup is copied here while composing, so a click archives the group
                    // that was shown, not a later one.
                    val group = currentGroup
                    val clickable = Modifier.cozeClickable {
                        // The local copy lets the null check smart-cast. If there is no group, the
                        // click does nothing.
                        val targetGroup = group
                        if (targetGroup != null) {
                            store.dispatch(
                                FilesScreenIntent.ArchiveFolder(targetGroup),
                            )
                        }
                    }
                    Text(
                        text = label,
                        modifier = clickable,
                        color = FilesPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
            }

            // This branch is reached only when both the drive-folder and legacy-folder flags are
            // false.
            activeTab == FilesTab.All -> {
                // The All tab offers only the transfer list. Archive and multi-select are
                // disabled with no-op handlers, and the menu opens without selection.
                DriveFolderOperationMenu(
                    expanded = animatedCloudState.overlay is CloudDriveOverlay.FolderMenu,
                    archiving = false,
                    canArchive = false,
                    allowSelection = false,
                    folderMultiSelectAvailable = true,
                    activeTransferCount = activeTransferCount,
                    onExpandedChange = { open: Boolean ->
                        cloudStore.dispatch(
                            if (open) CloudDriveIntent.OpenFolderMenu(allowSelection = false) else CloudDriveIntent.DismissOverlay
                        )
                    },
                    onArchive = {},
                    onMultiSelect = {},
                    onOpenTransferList = { cloudStore.dispatch(CloudDriveIntent.OpenTransferList) },
                )
            }
        }
    }
}
