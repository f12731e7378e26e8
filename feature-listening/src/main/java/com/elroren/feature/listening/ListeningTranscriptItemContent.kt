/*
 * Renders one finalized transcript row for a lazy list index. It resolves the speaker label and
 * avatar and marks the row if its id is in the marked set.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningTranscriptSegment

private class ListeningTranscriptItemContent(
    private val items: List<Any>,
    private val speakerLabels: Map<String, String>,
    private val speakerAvatarUrls: Map<String, String>,
    private val session: ListeningSession?,
    private val markedIds: Set<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Assumes every entry in items is a transcript segment; any other type throws
        // ClassCastException here.
        val segment = items[index] as ListeningTranscriptSegment
        // The avatar map is keyed by the resolved label, not by the raw speaker id.
        val speakerLabel = resolveListeningSpeakerLabel(segment, speakerLabels)
        ListeningTranscriptRow(
            segment = segment,
            speakerLabel = speakerLabel,
            avatarUrl = speakerAvatarUrls[speakerLabel],
            sessionStartedAtMillis = session?.startedAtMillis,
            marked = segment.id in markedIds,
        )
    }
}
