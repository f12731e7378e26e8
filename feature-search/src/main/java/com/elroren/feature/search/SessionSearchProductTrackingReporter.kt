/*
 * A sink for tracking events; because it is a fun interface, a lambda can implement it.
 */
package com.elroren.feature.search

fun interface SessionSearchProductTrackingReporter {
    fun report(event: SessionSearchProductTrackingEvent)
}
