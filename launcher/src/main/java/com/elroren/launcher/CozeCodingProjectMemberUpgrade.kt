/*
 * Opens the upgrade dialog with the request and prepared data as given; no account check happens
 * here.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

internal suspend fun openCozeCodingProjectMemberUpgrade(
    upgradeDialogHost: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
    preparedData: CozeUpgradeDialogPreparedData,
) {
    upgradeDialogHost.open(
        request = request,
        preparedData = preparedData,
    )
}
