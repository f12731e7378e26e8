/*
 * Draws the executor-Agent selection row of the create form, with an inline error and retry when
 * the executor list failed to load. Selection, loading flag, list and error all come from
 * ScheduleScreenUiState. Tapping the field calls onOpenExecutorPicker, and retry sends
 * RetryCreateExecutors through onIntent.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.elroren.ui.theme.CozeTokens

private class ScheduleCreateExecutorItem(
    private val state: ScheduleScreenUiState,
    private val onOpenExecutorPicker: () -> Unit,
    private val onIntent: (ScheduleScreenIntent) -> Unit,
) {
    @Composable
    fun Content(item: LazyItemScope) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                // The field is enabled only when loading has finished and at least one executor
                // exists. For example, loading false with an empty list leaves it disabled,
                // showing the choose-Agent placeholder.
                ScheduleSelectionField(
                    label = "执行 Agent",
                    value = state.selectedCreateExecutor,
                    placeholder =
                        if (state.createExecutorsLoading) {
                            "正在加载 Agent…"
                        } else {
                            "请选择执行 Agent"
                        },
                    isEnabled = !state.createExecutorsLoading && state.createExecutors.isNotEmpty(),
                    onClick = onOpenExecutorPicker,
                )
                // Shown only while createExecutorsError is non-null, below the field rather than
                // in its place.
                state.createExecutorsError?.let { message ->
                    ScheduleInlineError(
                        message = message,
                        onRetry = {
                            onIntent(ScheduleScreenIntent.RetryCreateExecutors)
                        },
                    )
                }
            }
    }
}
