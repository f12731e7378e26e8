/*
 * Opens the upgrade dialog for a request without passing any prepared data.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

private suspend fun cozeVideoProjectChatUpgradeOpen(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    host.open(request = request)
}
