/*
 * Shows a refresh-failure card with a fixed calendar title, the error text (empty when null) and
 * onRefresh as its retry.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable

@Composable
internal fun ScheduleCalendarTabRefreshFailureItem(
    errorMessage: String?,
    onRefresh: () -> Unit
) {
    ScheduleRefreshFailureCard(
        title = "日程刷新失败",
        description = errorMessage.orEmpty(),
        onRefresh = onRefresh
    )
}
