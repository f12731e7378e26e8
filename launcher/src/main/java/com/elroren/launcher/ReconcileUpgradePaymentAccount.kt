/*
 * Asks the upgrade payment overlay controller to reconcile its account scope.
 */
package com.elroren.launcher

internal suspend fun reconcileUpgradePaymentAccount(
    upgradePaymentOverlayController: CozeUpgradePaymentOverlayController,
) {
    upgradePaymentOverlayController.reconcileAccountScope()
}
