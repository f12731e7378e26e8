/*
 * This single-method callback receives fallback events, and a lambda can implement it.
 */
package com.elroren.data.commerce

public fun interface SubscriptionDataFallbackReporter {
    public fun report(event: SubscriptionDataFallbackEvent)

    public companion object {
        // This reporter ignores every event.
        val None: SubscriptionDataFallbackReporter =
            SubscriptionDataFallbackReporter {}
    }
}
