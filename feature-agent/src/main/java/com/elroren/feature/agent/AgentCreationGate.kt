/*
 * Pairs two flags: whether creation is allowed and whether it requires a subscription.
 */
package com.elroren.feature.agent

data class AgentCreationGate(
    val allowed: Boolean,
    val requiresSubscription: Boolean,
)
