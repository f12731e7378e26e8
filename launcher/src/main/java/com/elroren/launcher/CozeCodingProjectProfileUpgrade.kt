/*
 * Opens the upgrade dialog only when the stored prepared data matches the current account
 * snapshot; otherwise it sets the collaboration upgrade flag to false and returns without opening
 * anything.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.UpgradeDialogRequest

internal suspend fun openCozeCodingProjectProfileUpgrade(
    upgradeDialogHost: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
    collaborationPreparedData: MutableState<CozeUpgradeDialogPreparedData?>,
    repositories: CozeProductionRepositories,
    showCollaborationUpgrade: MutableState<Boolean>,
) {
    // Prepared data is only used when it belongs to the current account snapshot.
    val preparedData = collaborationPreparedData.value
        ?.takeIf { it.account == repositories.upgradeDialogAccountSnapshot() }
    // Null covers both cases: no stored data, and data from a different account.
    if (preparedData == null) {
        showCollaborationUpgrade.value = false
        return
    }
    upgradeDialogHost.open(
        request = request,
        preparedData = preparedData,
    )
}
