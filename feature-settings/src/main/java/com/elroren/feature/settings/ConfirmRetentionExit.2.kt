package com.elroren.feature.settings

/**
 * Only forwards to the coordinator's confirmExit; nothing else is read or changed.
 */
suspend fun confirmRetentionExit(coordinator: UpgradePaymentRetentionCoordinator) {
    coordinator.confirmExit()
}
