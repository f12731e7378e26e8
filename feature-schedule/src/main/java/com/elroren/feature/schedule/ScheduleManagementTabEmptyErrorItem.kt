/*
 * Shows an empty state with a fixed recurring-schedule load-failure title, the error text (empty
 * when null) and a refresh button that calls onRefresh.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable

@Composable
internal fun ScheduleManagementTabEmptyErrorItem(
    errorMessage: String?,
    onRefresh: () -> Unit
) {
    ScheduleEmptyState(
        title = "循环日程加载失败",
        message = errorMessage.orEmpty(),
        buttonText = "刷新",
        onClick = onRefresh
    )
}
