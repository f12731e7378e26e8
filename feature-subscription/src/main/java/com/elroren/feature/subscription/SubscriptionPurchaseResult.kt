package com.elroren.feature.subscription

/**
 * isImmediate and activationRequired have no defaults, so every result states both.
 */
data class SubscriptionPurchaseResult(
    val terminal: SubscriptionPaymentTerminal,
    val subscribeId: String = "",
    val isImmediate: Boolean,
    val activationRequired: Boolean,
    val reason: String = "",
)
