/*
 * Binds one upgrade request to the dialog host, so calling this object opens the dialog for that
 * request.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

private class UpgradeDialogOpener(
    private val upgradeDialogHost: CozeUpgradeDialogHost,
    private val request: UpgradeDialogRequest
) {
    suspend operator fun invoke() {
        upgradeDialogHost.open(request)
    }
}
