/*
 * Opens the drive storage upgrade dialog for the chat route, but only while the current account
 * still matches the snapshot the caller captured.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.feature.files.DriveStorageUpgradeRequest

internal suspend fun openChatDriveUpgradeDialog(
    repositories: CozeProductionRepositories,
    upgradeDialogAccount: CozeUpgradeDialogAccountSnapshot,
    upgradeRequest: DriveStorageUpgradeRequest,
    upgradeDialogHost: CozeUpgradeDialogHost,
    preparedUpgradeDialogData: MutableState<CozeUpgradeDialogPreparedData?>,
    nextStorageCapacityLimitPlanLevel: MutableState<Int?>,
) {
    // Returns without opening anything when the repositories' current snapshot differs from the
    // captured one.
    if (repositories.upgradeDialogAccountSnapshot() != upgradeDialogAccount) {
        return
    }
    // Prepared data is reused only when it was prepared for this same account; otherwise it
    // becomes null.
    val preparedData = preparedUpgradeDialogData.value
        ?.takeIf { preparedData -> preparedData.account == upgradeDialogAccount }
    // The stored next plan level counts only when matching prepared data exists; otherwise null
    // goes into the recommendation.
    val resolvedNextStorageCapacityLimitPlanLevel = nextStorageCapacityLimitPlanLevel.value
        ?.takeIf { nextStorageCapacityLimitPlanLevel -> preparedData != null }
    val recommendedPlanLevel = driveStorageUpgradeRecommendLevel(
        upgradeRequest = upgradeRequest,
        nextStorageCapacityLimitPlanLevel = resolvedNextStorageCapacityLimitPlanLevel,
    )
    upgradeDialogHost.open(
        request = driveStorageUpgradeDialogRequest(
            upgradeRequest = upgradeRequest,
            recommendLevel = recommendedPlanLevel,
            position = "work_file_page_upload_attachment",
        ),
        callbacks = driveStorageUpgradeDialogCallbacks(
            request = upgradeRequest,
        ),
        preparedData = preparedData,
    )
}
