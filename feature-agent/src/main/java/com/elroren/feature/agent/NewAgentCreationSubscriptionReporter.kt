package com.elroren.feature.agent

/**
 * Implementations read both eventName and properties from the event.
 */
interface NewAgentCreationSubscriptionReporter {
    fun report(event: NewAgentCreationSubscriptionEvent)
}
