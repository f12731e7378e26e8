package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionPurchaseSnapshot

/**
 * Only snapshot is required; ids default to empty strings and resolvedImmediate to null.
 */
data class SubscriptionPurchaseInFlight(
    val snapshot: SubscriptionPurchaseSnapshot,
    val subscribeId: String = "",
    val orderId: String = "",
    val iapProductId: String = "",
    val resolvedImmediate: Boolean? = null,
)
