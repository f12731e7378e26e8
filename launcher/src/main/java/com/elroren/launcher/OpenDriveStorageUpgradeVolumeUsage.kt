/*
 * Opens the drive storage upgrade dialog for the volume usage page, using the same upgrade request
 * to build both the dialog request and its callbacks.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.feature.files.DriveStorageUpgradeRequest

private suspend fun openDriveStorageUpgradeVolumeUsage(
    upgradeDialogHost: CozeUpgradeDialogHost,
    upgradeRequest: DriveStorageUpgradeRequest,
    recommendLevel: Int?,
    driveUpgradePreparedData: MutableState<CozeUpgradeDialogPreparedData?>,
) {
    // The prepared data is read from the state once, at open time, so later writes to it do not
    // reach this dialog.
    upgradeDialogHost.open(
        request = driveStorageUpgradeDialogRequest(
            upgradeRequest,
            recommendLevel,
            "volume_usage",
            "volume_usage_page",
            "volume_usage",
        ),
        callbacks = driveStorageUpgradeDialogCallbacks(upgradeRequest),
        preparedData = driveUpgradePreparedData.value,
    )
}
