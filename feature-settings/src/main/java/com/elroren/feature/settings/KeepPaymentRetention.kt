/*
 * Suspends only while the retention coordinator's keepPayment runs.
 */
package com.elroren.feature.settings

suspend fun keepPaymentRetention(coordinator: UpgradePaymentRetentionCoordinator) {
    coordinator.keepPayment()
}
