/*
 * Shows the pagination control at the end of the timeline. It derives loading, error and
 * more-available state from the UI state and sends LoadNextTimeline when the control fires.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class ScheduleTimelineNextLoadItem(
    private val state: ScheduleScreenUiState,
    private val onIntent: (ScheduleScreenIntent) -> Unit,
) : LazyItemScope.() -> Unit {
    @Suppress("DEPRECATION")
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val loading = state.timelineNextLoading
        val error = state.timelineNextError
        // hasMore is false exactly when timelineNextCursor is null.
        val hasMore = state.timelineNextCursor != null
        // Keyed only on onIntent, so the same lambda is reused across recompositions while the
        // callback is unchanged.
        val onIntentAction = remember(onIntent) { { onIntent(ScheduleScreenIntent.LoadNextTimeline) } }
        // Unlike the previous-page item, this one passes fillRemainingHeight = true.
        SchedulePaginationControl(
            loading = loading,
            error = error,
            hasMore = hasMore,
            autoTrigger = false,
            fillRemainingHeight = true,
            onIntent = onIntentAction,
        )
    }
}
