/*
 * Holds the initial loading flags for the subscription and the credit balance.
 */
package com.elroren.feature.settings

internal data class SettingsCommerceSnapshotInitialState(
    val subscriptionLoading: Boolean,
    val creditBalanceLoading: Boolean
)
