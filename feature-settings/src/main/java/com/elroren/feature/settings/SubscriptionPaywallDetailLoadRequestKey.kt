/*
 * Keys are equal only when both counters and the identity match.
 */
package com.elroren.feature.settings

data class SubscriptionPaywallDetailLoadRequestKey(
    val requestGeneration: Long,
    val selectionRevision: Long,
    val identity: SubscriptionPaywallDetailLoadIdentity
)
