/*
 * Sums the time spent playing across pause and resume cycles using the injected clock, until
 * finish returns the total and resets it.
 */
package com.elroren.feature.podcast

internal class PodcastPlaybackTrackingSession(
    private val nowMillis: () -> Long,
) {
    private var accumulatedMillis: Long = 0L
    private var playingSinceMillis: Long? = null

    /**
     * A repeated true call keeps the original start time; false returns the updated total, or null
     * when nothing was playing.
     */
    fun onPlayingChanged(playing: Boolean): Long? = if (playing) {
        if (playingSinceMillis == null) {
            playingSinceMillis = nowMillis()
        }
        null
    } else {
        consumeElapsedMillis()
    }

    fun elapsedMillis(): Long {
        val startedAt = playingSinceMillis ?: return accumulatedMillis
        // Negative clock differences count as zero, so a clock that goes backwards never shrinks
        // the total.
        return accumulatedMillis + (nowMillis() - startedAt).coerceAtLeast(0L)
    }

    fun finish(): Long {
        val elapsed = elapsedMillis()
        playingSinceMillis = null
        accumulatedMillis = 0L
        return elapsed
    }

    private fun consumeElapsedMillis(): Long? {
        val startedAt = playingSinceMillis ?: return null
        playingSinceMillis = null
        accumulatedMillis += (nowMillis() - startedAt).coerceAtLeast(0L)
        return accumulatedMillis
    }
}
