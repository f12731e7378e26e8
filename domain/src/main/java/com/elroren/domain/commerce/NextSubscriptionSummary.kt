/*
 * Holds a plan name, plus an optional level and renewal cycle; auto-renew defaults to off.
 */
package com.elroren.domain.commerce

data class NextSubscriptionSummary(
    val planName: String,
    val level: Int? = null,
    val isAutoRenew: Boolean = false,
    val renewCycle: SubscriptionRenewCycle? = null,
)
