/*
 * Private helper that opens an upgrade dialog through the given host.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

private suspend fun CozeUpgradeDialogHost.openCreateRouteUpgradeDialog(
    request: UpgradeDialogRequest,
) {
    open(request)
}
