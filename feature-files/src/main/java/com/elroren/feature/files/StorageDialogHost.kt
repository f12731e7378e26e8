/*
 * Hosts the storage info dialog, passing the state and the notice callback through unchanged.
 */
package com.elroren.feature.files

import androidx.compose.runtime.Composable

internal class StorageDialogHost(
    private val state: CloudDriveUiState,
    private val onOpenStorageUsageNotice: (String) -> Unit,
    private val dispatch: (CloudDriveIntent) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Dismissing sends DismissOverlay, so closing the dialog goes through the shared intent
        // flow.
        DriveStorageInfoDialog(
            state = state,
            onOpenStorageUsageNotice = onOpenStorageUsageNotice,
            onDismiss = { dispatch(CloudDriveIntent.DismissOverlay) },
        )
    }
}
