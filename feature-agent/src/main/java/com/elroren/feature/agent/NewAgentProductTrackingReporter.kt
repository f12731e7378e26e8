/*
 * A single-method sink for tracking events that can be written as a lambda.
 */
package com.elroren.feature.agent

fun interface NewAgentProductTrackingReporter {
    fun report(event: NewAgentProductTrackingEvent)
}
