/*
 * Shows an empty state for a date with no items. The title is built from the month and day, e.g. 3
 * and 14, the message names clawName, and the button calls onCreateSchedule.
 */
package com.elroren.feature.schedule

import androidx.compose.runtime.Composable

@Composable
internal fun ScheduleCalendarTabEmptyItem(
    selectedDate: ScheduleLocalDate,
    clawName: String,
    onCreateSchedule: () -> Unit
) {
    ScheduleEmptyState(
        title = "${selectedDate.monthValue}月${selectedDate.dayOfMonth}日暂无事项",
        message = "${clawName}会根据对话信息在稍后为你自动规划",
        buttonText = "创建日程",
        onClick = onCreateSchedule
    )
}
