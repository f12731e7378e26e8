/*
 * Shows the empty-state item with a fixed title, message and button text, and passes button clicks
 * unchanged to onCreateSchedule.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ScheduleEmptyStateItem(
    private val onCreateSchedule: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        ScheduleEmptyState(
            title = "暂无循环日程",
            message = "扣子会根据你的目标自动规划并执行日程\n到对话中补充更多信息，即刻开启",
            buttonText = "创建日程",
            onClick = onCreateSchedule,
        )
    }
}
