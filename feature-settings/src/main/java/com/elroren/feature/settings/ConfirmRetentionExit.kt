package com.elroren.feature.settings

/**
 * Suspends until the retention coordinator finishes confirming the exit.
 */
private suspend fun confirmRetentionExit(
    retentionCoordinator: UpgradePaymentRetentionCoordinator,
) {
    retentionCoordinator.confirmExit()
}
