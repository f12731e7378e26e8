/*
 * A single-method interface, so a lambda can report each event.
 */
package com.elroren.feature.task

fun interface PlanMatterProductTrackingReporter {
    fun report(event: PlanMatterProductTrackingEvent)
}
