/*
 * Merges transcript segments into one list with one entry per utteranceIdentity, sorted by start
 * time, then sequence, then identity. An incoming segment replaces a stored one only if its
 * revision and sequence are not older, and a partial never replaces a final. A snapshot keeps the
 * current finals, adds the non-blank finals it brings, and keeps only its last non-blank partial.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningTranscriptSegment

object ListeningTranscriptAggregator {
    fun aggregateSnapshot(
        current: List<ListeningTranscriptSegment>,
        incoming: List<ListeningTranscriptSegment>,
    ): List<ListeningTranscriptSegment> {
        // Current partials are dropped, so a partial that is missing from the snapshot disappears.
        val finalState = current.filterTo(mutableListOf()) { it.isFinal }
        val finalBackfill = incoming.filterTo(mutableListOf()) { it.isFinal && it.text.isNotBlank() }
        val aggregateFinal = aggregate(finalState, finalBackfill)
        val latestPartial = incoming.lastOrNull { !it.isFinal && it.text.isNotBlank() }
        return if (latestPartial == null) aggregateFinal else aggregate(aggregateFinal, latestPartial)
    }

    fun aggregate(
        current: List<ListeningTranscriptSegment>,
        incoming: ListeningTranscriptSegment,
    ): List<ListeningTranscriptSegment> {
        // Only the first segment with a matching identity is checked.
        val index = current.indexOfFirst { it.utteranceIdentity == incoming.utteranceIdentity }
        if (index < 0) {
            return (current + incoming).sortedWith(TRANSCRIPT_ORDER)
        }
        val existing = current[index]
        if (!incoming.isNewEnoughFor(existing)) return current
        // A final is never turned back into a partial, even by a partial with a higher revision.
        if (existing.isFinal && !incoming.isFinal) return current
        // Two finals with the same revision and sequence count as the same final, so the stored
        // text is kept even if the incoming text differs.
        if (
            existing.isFinal &&
            incoming.isFinal &&
            incoming.revision == existing.revision &&
            incoming.sequence == existing.sequence
        ) {
            return current
        }
        // The same list is returned when nothing changed.
        if (existing == incoming) return current
        val next = current.toMutableList()
        next[index] = incoming
        return next.sortedWith(TRANSCRIPT_ORDER)
    }

    fun aggregate(
        current: List<ListeningTranscriptSegment>,
        incoming: Iterable<ListeningTranscriptSegment>,
    ): List<ListeningTranscriptSegment> =
        incoming.fold(current) { acc, segment -> aggregate(acc, segment) }
}

private val TRANSCRIPT_ORDER: Comparator<ListeningTranscriptSegment> =
    compareBy(
        ListeningTranscriptSegment::startedAtMillis,
        ListeningTranscriptSegment::sequence,
        ListeningTranscriptSegment::utteranceIdentity,
    )

/**
 * A higher revision always wins; at an equal revision the sequence must not be lower. Against a
 * stored segment with revision 2 and sequence 5, revision 3 with sequence 1 passes, revision 2
 * with sequence 5 passes, and revision 2 with sequence 4 fails.
 */
private fun ListeningTranscriptSegment.isNewEnoughFor(existing: ListeningTranscriptSegment): Boolean {
    if (revision < existing.revision) {
        return false
    }
    return revision > existing.revision ||
        sequence >= existing.sequence
}
