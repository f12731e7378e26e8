package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningTranscriptSegment

/**
 * Ties on start time fall back to sequence, then utteranceIdentity.
 */
private val TRANSCRIPT_ORDER: Comparator<ListeningTranscriptSegment> =
    compareBy(
        ListeningTranscriptSegment::startedAtMillis,
        ListeningTranscriptSegment::sequence,
        ListeningTranscriptSegment::utteranceIdentity,
    )

/**
 * Higher revision always wins; at equal revision, an equal or greater sequence replaces existing.
 */
private fun ListeningTranscriptSegment.isNewEnoughFor(existing: ListeningTranscriptSegment): Boolean {
    if (revision < existing.revision) {
        return false
    }
    return revision > existing.revision ||
        sequence >= existing.sequence
}
