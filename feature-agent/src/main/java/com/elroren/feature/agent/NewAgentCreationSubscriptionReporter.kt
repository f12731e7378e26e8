/*
 * Callback for subscription events; being a fun interface, a lambda can implement it.
 */
package com.elroren.feature.agent

fun interface NewAgentCreationSubscriptionReporter {
    fun report(event: NewAgentCreationSubscriptionEvent)
}
