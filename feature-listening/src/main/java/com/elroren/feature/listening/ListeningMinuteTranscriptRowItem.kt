/*
 * Renders the transcript row at a list index with its resolved speaker label and a flag marking
 * the focused marker row.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.listening.ListeningMinuteTranscriptRow

internal class ListeningMinuteTranscriptRowItem(
    private val items: List<ListeningMinuteTranscriptRow>,
    private val transcriptSpeakerLabels: Map<String, String>,
    private val focusedMarkerRowIdState: MutableState<String?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            val row = items[index]
            ListeningTranscriptRow(
                row = row,
                speakerLabel = resolveListeningMinuteTranscriptSpeakerLabel(row, transcriptSpeakerLabels),
                isFocusedMarkerRow = row.id == focusedMarkerRowIdState.value,
            )
        }
    }
}
