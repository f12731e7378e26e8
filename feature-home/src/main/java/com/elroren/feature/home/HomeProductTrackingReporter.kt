/*
 * A single-method sink for tracking events; the no-op reporter shows that a lambda can implement
 * it.
 */
package com.elroren.feature.home

fun interface HomeProductTrackingReporter {
    fun report(event: HomeProductTrackingEvent)
}
