/*
 * Pairs a transcript row with its time span and measures how far a marker falls outside that span.
 */
package com.elroren.data.listening

import com.elroren.domain.listening.ListeningMinuteTranscriptRow

internal data class ListeningMinuteRowRange(
    val row: ListeningMinuteTranscriptRow,
    val startMillis: Long,
    val endMillis: Long,
) {
    /**
     * The bounds are inclusive and the result is zero inside them; for a span of 1000–2000, a
     * marker at 2500 gives 500 and a marker at 400 gives 600.
     */
    fun distanceTo(markerAtMillis: Long): Long =
        when {
            markerAtMillis < startMillis -> startMillis - markerAtMillis
            markerAtMillis > endMillis -> markerAtMillis - endMillis
            else -> 0L
        }
}
