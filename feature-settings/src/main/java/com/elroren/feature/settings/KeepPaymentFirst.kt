/*
 * Suspends until the coordinator's keepPayment call returns, adding nothing else.
 */
package com.elroren.feature.settings

private suspend fun keepPaymentFirst(
    retentionCoordinator: UpgradePaymentRetentionCoordinator
) {
    retentionCoordinator.keepPayment()
}
