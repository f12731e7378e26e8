/*
 * Groups the panel's purchase, launch, loading, error, secondary-action and retention state; it is
 * private, so only this file can use it.
 */
package com.elroren.feature.settings

private data class UpgradePaymentPanelState(
    val purchase: UpgradePaymentPurchaseState,
    val launchParams: SubscriptionLaunchParams,
    val loading: Boolean,
    val errorText: String?,
    val secondaryAction: SubscriptionSecondaryActionDescriptor?,
    val retentionState: UpgradePaymentRetentionState
)
