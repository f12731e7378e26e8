/*
 * Single-method functional interface that receives each tracking event.
 */
package com.elroren.feature.agent

fun interface ProjectAgentsProductTrackingReporter {
    fun report(event: ProjectAgentsProductTrackingEvent)
}
