package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.feature.files.DriveStorageUpgradeRequest

private suspend fun openDriveStorageUpgradeFromAttachment(
    upgradeDialogHost: CozeUpgradeDialogHost,
    upgradeRequest: DriveStorageUpgradeRequest,
    recommendLevel: Int?,
    driveUpgradePreparedData: MutableState<CozeUpgradeDialogPreparedData?>,
) {
    // The prepared data is read once when the dialog opens, so later writes to the state do not
    // reach it. Callbacks use the same request.
    upgradeDialogHost.open(
        request = driveStorageUpgradeDialogRequest(
            upgradeRequest = upgradeRequest,
            recommendLevel = recommendLevel,
            position = "cloud_page_upload_attachment",
        ),
        callbacks = driveStorageUpgradeDialogCallbacks(upgradeRequest),
        preparedData = driveUpgradePreparedData.value,
    )
}
