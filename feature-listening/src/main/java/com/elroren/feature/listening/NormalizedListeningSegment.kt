/*
 * Measures how far a moment lies outside an identified time span.
 */
package com.elroren.feature.listening

private data class NormalizedListeningSegment(
    val id: String,
    val startMillis: Long,
    val endMillis: Long,
) {
    /**
     * Zero inside inclusive bounds; span 100–200 at 250 gives 50.
     */
    fun distanceTo(atMillis: Long): Long = when {
        atMillis < startMillis -> startMillis - atMillis
        atMillis > endMillis -> atMillis - endMillis
        else -> 0L
    }
}
