/*
 * Models a subscription's renewal status as three known states, with Unknown keeping any unmatched
 * integer value.
 */
package com.elroren.domain.commerce

sealed interface SubscriptionRenewalStatus {
    data object Enabled : SubscriptionRenewalStatus
    data object Disabled : SubscriptionRenewalStatus
    data object Canceling : SubscriptionRenewalStatus
    data class Unknown(val rawValue: Int) : SubscriptionRenewalStatus
}
