/*
 * Receives each tracking event; as a fun interface, a lambda can implement it.
 */
package com.elroren.feature.email

fun interface EmailProductTrackingReporter {
    fun report(event: EmailProductTrackingEvent)
}
