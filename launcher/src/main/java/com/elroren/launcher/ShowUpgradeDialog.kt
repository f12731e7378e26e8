/*
 * Opens an already-built upgrade dialog request through the host, passing it on unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

internal suspend fun showUpgradeDialog(
    upgradeDialogHost: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest
) {
    upgradeDialogHost.open(request)
}
