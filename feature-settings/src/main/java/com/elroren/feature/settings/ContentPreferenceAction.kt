/*
 * Sealed set of content preference outcomes: a history page loaded or failed, an event streamed,
 * or a submit failed; the last two carry a requestId.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceHistoryPage
import com.elroren.domain.settings.ContentPreferenceStreamEvent

sealed interface ContentPreferenceAction {
    data class HistoryLoaded(val page: ContentPreferenceHistoryPage) : ContentPreferenceAction

    data object HistoryLoadFailed : ContentPreferenceAction

    data class StreamEvent(
        val requestId: Long,
        val event: ContentPreferenceStreamEvent,
    ) : ContentPreferenceAction

    data class SubmitFailed(val requestId: Long) : ContentPreferenceAction
}
