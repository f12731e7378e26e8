/*
 * Pairs a selection token with the request id that the gate issued for it.
 */
package com.elroren.domain.commerce

data class SubscriptionSelectionRequestToken(
    val token: SubscriptionSelectionToken,
    val requestId: Long
)
