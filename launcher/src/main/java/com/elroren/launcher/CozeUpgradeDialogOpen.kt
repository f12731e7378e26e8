/*
 * Opens the upgrade dialog by passing the request straight to the host.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

internal suspend fun openUpgradeDialog(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    host.open(request)
}
