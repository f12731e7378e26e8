/*
 * Holds the plan title, next renewal date and next renewal amount as strings, plus an optional
 * credit arrival time in seconds and an optional cancellation target.
 */
package com.elroren.domain.commerce

data class SubscriptionAutoRenewal(
    val planTitle: String,
    val nextRenewalDate: String,
    val nextRenewalAmount: String,
    val renewalCreditArrivalTimeSeconds: Long? = null,
    val cancellationTarget: SubscriptionCancellationTarget? = null,
)
