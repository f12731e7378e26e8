/*
 * Does the same job as the next-page item, but for the start of the timeline. It reads the
 * previous-page loading, error and cursor from the UI state and sends LoadPreviousTimeline.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class ScheduleTimelinePreviousLoadItem(
    private val state: ScheduleScreenUiState,
    private val onIntent: (ScheduleScreenIntent) -> Unit,
) : LazyItemScope.() -> Unit {
    @Suppress("DEPRECATION")
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val loading = state.timelinePreviousLoading
        val error = state.timelinePreviousError
        // hasMore is true only while timelinePreviousCursor is non-null.
        val hasMore = state.timelinePreviousCursor != null
        // Keyed only on onIntent, so the same lambda is reused across recompositions while the
        // callback is unchanged.
        val onIntentAction = remember(onIntent) { { onIntent(ScheduleScreenIntent.LoadPreviousTimeline) } }
        // fillRemainingHeight is false here, unlike the next-page item.
        SchedulePaginationControl(
            loading = loading,
            error = error,
            hasMore = hasMore,
            autoTrigger = false,
            fillRemainingHeight = false,
            onIntent = onIntentAction,
        )
    }
}
