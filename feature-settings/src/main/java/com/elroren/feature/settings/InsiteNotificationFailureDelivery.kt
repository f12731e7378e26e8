package com.elroren.feature.settings

/**
 * Pairs one error with the subscriptions that should receive it.
 */
private data class InsiteNotificationFailureDelivery(
    val error: Throwable,
    val details: List<InsiteNotificationDetailSubscription>,
)
