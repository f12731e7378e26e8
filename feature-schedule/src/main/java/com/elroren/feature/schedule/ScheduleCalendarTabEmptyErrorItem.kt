/*
 * Shows an empty state with a fixed load-failure title, the error text (empty when null) and a
 * refresh button that calls onRefresh.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable

@Composable
internal fun ScheduleCalendarTabEmptyErrorItem(
    errorMessage: String?,
    onRefresh: () -> Unit
) {
    ScheduleEmptyState(
        title = "日程加载失败",
        message = errorMessage.orEmpty(),
        buttonText = "刷新",
        onClick = onRefresh
    )
}
