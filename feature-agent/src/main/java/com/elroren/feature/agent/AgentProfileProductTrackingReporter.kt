/*
 * A reporter with a single method, so a lambda can implement it.
 */
package com.elroren.feature.agent

fun interface AgentProfileProductTrackingReporter {
    fun report(event: AgentProfileProductTrackingEvent)
}
