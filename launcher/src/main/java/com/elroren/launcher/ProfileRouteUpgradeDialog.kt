/*
 * Passes the upgrade dialog request straight to the host's open call, and is visible only in this
 * file.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

private suspend fun profileRouteUpgradeDialog(host: CozeUpgradeDialogHost, request: UpgradeDialogRequest) {
    host.open(request)
}
