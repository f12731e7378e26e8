/*
 * Single-method interface, so a lambda can implement event reporting.
 */
package com.elroren.feature.schedule

fun interface ScheduleProductTrackingReporter {
    fun report(event: ScheduleProductTrackingEvent)
}
