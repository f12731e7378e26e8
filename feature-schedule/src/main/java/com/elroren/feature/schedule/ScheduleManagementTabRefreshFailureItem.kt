/*
 * Shows a refresh-failure card with a fixed recurring-schedule title, the error text (empty when
 * null) and onRefresh as its retry.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable

@Composable
internal fun ScheduleManagementTabRefreshFailureItem(
    errorMessage: String?,
    onRefresh: () -> Unit
) {
    ScheduleRefreshFailureCard(
        title = "循环日程刷新失败",
        description = errorMessage.orEmpty(),
        onRefresh = onRefresh
    )
}
