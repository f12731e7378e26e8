/*
 * Converts an A2UI upgrade-dialog chat action into a dialog request and opens it through the host.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatA2uiOpenUpgradeDialogAction

private suspend fun openUpgradeDialogFromAction(
    upgradeDialogHost: CozeUpgradeDialogHost,
    action: ChatA2uiOpenUpgradeDialogAction
) {
    upgradeDialogHost.open(action.toUpgradeDialogRequest())
}
