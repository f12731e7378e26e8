/*
 * Tells the retention coordinator that the upgrade-payment cashier was opened, but only when the
 * screen supports paywall exit retention, the purchase used the NativePay channel, and the launch
 * result is Started. The decision lives in a separate non-suspending predicate. The suspending
 * wrapper only consults that predicate before calling markCashierOpened.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel

internal suspend fun markCashierOpenedIfNeeded(
    supportsPaywallExitRetention: Boolean,
    retentionCoordinator: UpgradePaymentRetentionCoordinator,
    channel: SubscriptionPurchaseChannel,
    result: CommercePaymentLaunchResult,
) {
    // If any of the three conditions fails, the coordinator is not touched at all.
    if (
        shouldMarkUpgradePaymentCashierOpened(
            supportsPaywallExitRetention = supportsPaywallExitRetention,
            channel = channel,
            result = result,
        )
    ) {
        retentionCoordinator.markCashierOpened()
    }
}

// The cashier counts as opened only when the native pay cashier actually started on a screen
// that offers exit retention.
internal fun shouldMarkUpgradePaymentCashierOpened(
    supportsPaywallExitRetention: Boolean,
    channel: SubscriptionPurchaseChannel,
    result: CommercePaymentLaunchResult,
): Boolean = supportsPaywallExitRetention &&
    channel == SubscriptionPurchaseChannel.NativePay &&
    result == CommercePaymentLaunchResult.Started
