package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

/**
 * Suspends until host.open returns and passes the request through unchanged.
 */
internal suspend fun openUpgradeDialog(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    host.open(request)
}
