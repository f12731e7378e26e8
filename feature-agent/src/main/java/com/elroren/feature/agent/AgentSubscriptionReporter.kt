/*
 * Single-method callback for sending pro-model subscription events, usable as a lambda.
 */
package com.elroren.feature.agent

fun interface AgentSubscriptionReporter {
    fun report(event: AgentProModelSubscriptionEvent)
}
