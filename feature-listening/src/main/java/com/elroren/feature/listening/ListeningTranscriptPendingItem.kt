/*
 * Renders the in-progress transcript row that sits after the finalized ones. It always shows as
 * pending and never marked. It uses a fixed label instead of a resolved speaker name, and takes
 * its avatar from the segment's gender and speaker id rather than from the label map.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.listening.ListeningSession
import com.elroren.domain.listening.ListeningTranscriptSegment
import com.elroren.ui.theme.CozeTokens

private class ListeningTranscriptPendingItem(
    private val segment: ListeningTranscriptSegment,
    private val session: ListeningSession?,
    private val finalSegments: List<ListeningTranscriptSegment>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ListeningTranscriptRow(
            segment = segment,
            speakerLabel = "正在识别",
            avatarUrl = listeningSpeakerAvatarUrl(
                gender = segment.gender,
                speakerId = segment.speakerId,
            ),
            sessionStartedAtMillis = session?.startedAtMillis,
            marked = false,
            pending = true,
            modifier = if (finalSegments.isEmpty()) {
                // Top spacing is added only when there are no final segments, that is when this
                // pending row is the first row in the list.
                Modifier.padding(top = CozeTokens.Spacing.s3)
            } else {
                Modifier
            },
        )
    }
}
