/*
 * Shows an inline error for a failed project page load and draws nothing while projectPageError is
 * null. Retry sends LoadMoreProjects through onIntent.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ScheduleFilterErrorItem(
    private val state: ScheduleScreenUiState,
    private val onIntent: (ScheduleScreenIntent) -> Unit,
) {
    @Composable
    fun Content(item: LazyItemScope) {
            state.projectPageError?.let { message ->
                ScheduleInlineError(
                    message = message,
                    onRetry = { onIntent(ScheduleScreenIntent.LoadMoreProjects) },
                )
            }
    }
}
