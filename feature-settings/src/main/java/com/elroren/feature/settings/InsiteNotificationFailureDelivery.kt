/*
 * One error paired with the detail subscriptions that should receive it.
 */
package com.elroren.feature.settings

internal data class InsiteNotificationFailureDelivery(
    val error: Throwable,
    val details: List<InsiteNotificationDetailSubscription>,
)
