package com.elroren.feature.settings

/**
 * Suspends until the retention coordinator finishes confirming the exit.
 * Only forwards to the coordinator's confirmExit; nothing else is read or changed.
 */
suspend fun confirmRetentionExit(coordinator: UpgradePaymentRetentionCoordinator) {
    coordinator.confirmExit()
}
