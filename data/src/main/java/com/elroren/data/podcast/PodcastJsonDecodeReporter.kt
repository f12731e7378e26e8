/*
 * Callback for decode failures; None is a no-op that discards reports.
 */
package com.elroren.data.podcast

fun interface PodcastJsonDecodeReporter {
    fun report(failure: PodcastJsonDecodeFailure)

    companion object {
        val None: PodcastJsonDecodeReporter =
            PodcastJsonDecodeReporter { }
    }
}
