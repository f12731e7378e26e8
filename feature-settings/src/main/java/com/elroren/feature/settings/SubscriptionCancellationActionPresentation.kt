/*
 * Pairs the cancellation action's display label with a flag for whether it can be used.
 */
package com.elroren.feature.settings

data class SubscriptionCancellationActionPresentation(
    val label: String,
    val enabled: Boolean
)
