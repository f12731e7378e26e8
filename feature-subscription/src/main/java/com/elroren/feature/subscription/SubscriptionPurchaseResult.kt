package com.elroren.feature.subscription

/**
 * resolvedImmediate and launchedSubscribePaywall have no defaults, so every result states both.
 */
data class SubscriptionPurchaseResult(
    val terminal: SubscriptionPaymentTerminal,
    val subscribeId: String = "",
    val resolvedImmediate: Boolean,
    val launchedSubscribePaywall: Boolean,
    val message: String = "",
)
