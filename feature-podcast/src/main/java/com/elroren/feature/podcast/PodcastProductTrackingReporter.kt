/*
 * Receives tracking events; None discards every event it is given.
 */
package com.elroren.feature.podcast

fun interface PodcastProductTrackingReporter {
    fun report(event: PodcastProductTrackingEvent)

    companion object {
        val None = PodcastProductTrackingReporter { }
    }
}
