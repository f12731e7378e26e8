package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

suspend fun openUpgradeDialog(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
) {
    // The request goes through unchanged; the host decides how the dialog opens.
    host.open(request)
}
