/*
 * Closes the given detail subscription and suspends until closeAndAwait returns.
 */
package com.elroren.feature.settings

private suspend fun closeInsiteNotificationDetailSubscription(
    subscription: InsiteNotificationDetailSubscription,
) {
    subscription.closeAndAwait()
}
