/*
 * Models a subscription's renewal type as Manual, Auto or DoNotRenew, with Unknown keeping any
 * unmatched integer.
 */
package com.elroren.domain.commerce

sealed interface SubscriptionRenewalType {
    data object Manual : SubscriptionRenewalType
    data object Auto : SubscriptionRenewalType
    data object DoNotRenew : SubscriptionRenewalType
    data class Unknown(val rawValue: Int) : SubscriptionRenewalType
}
