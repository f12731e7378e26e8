/*
 * Turns a seek fraction into a position within the duration, and skips the seek when the duration
 * is not positive.
 */
package com.elroren.feature.podcast

internal object PodcastSeekPolicy {
    fun positionMillis(durationMillis: Long, fraction: Float): Long? {
        if (durationMillis <= 0L) return null
        // Out-of-range fractions are clamped, so 1.5 on 60000 ms seeks to 60000.
        val clampedFraction = fraction.coerceIn(0f, 1f)
        return (durationMillis.toDouble() * clampedFraction)
            .toLong()
            .coerceIn(0L, durationMillis)
    }
}

internal fun seekPodcast(
    durationMillis: Long,
    fraction: Float,
    seekTo: (Long) -> Unit,
) {
    PodcastSeekPolicy.positionMillis(durationMillis, fraction)
        ?.let(seekTo)
}
