/*
 * Opens the upgrade dialog with the request passed through withModelUpgradeContentScene for the
 * given model config key.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

internal suspend fun openCozeCodingProjectChatUpgrade(
    upgradeDialogHost: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
    modelConfigKey: String,
) {
    upgradeDialogHost.open(request.withModelUpgradeContentScene(modelConfigKey))
}
