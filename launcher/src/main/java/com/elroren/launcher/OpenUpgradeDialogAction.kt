/*
 * Opens the upgrade dialog with a copy of the request tagged with a model-upgrade content scene
 * for the given model config key.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

internal class OpenUpgradeDialogAction(
    private val upgradeDialogHost: CozeUpgradeDialogHost,
    private val request: UpgradeDialogRequest,
    private val modelConfigKey: String,
) {
    suspend fun run() {
        upgradeDialogHost.open(request.withModelUpgradeContentScene(modelConfigKey))
    }
}
