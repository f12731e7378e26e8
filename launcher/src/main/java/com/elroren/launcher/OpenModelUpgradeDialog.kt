/*
 * Adds a model-upgrade content scene for the given config key to the request, then opens the
 * dialog with the result.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeDialogRequest

internal suspend fun openModelUpgradeDialog(
    host: CozeUpgradeDialogHost,
    request: UpgradeDialogRequest,
    modelConfigKey: String,
) {
    val contentRequest = request.withModelUpgradeContentScene(modelConfigKey)
    host.open(contentRequest)
}
