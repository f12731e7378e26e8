/*
 * Opens the upgrade dialog host with the fixed A2UI points upgrade request.
 */
package com.elroren.launcher

internal suspend fun openPointsUpgradeDialog(
    upgradeDialogHost: CozeUpgradeDialogHost
) {
    upgradeDialogHost.open(a2uiPointsUpgradeDialogRequest())
}
