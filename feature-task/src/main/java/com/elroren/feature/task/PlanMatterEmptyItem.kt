package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Fixed placeholder text; only the calendar icon comes from the supplied icon set.
 */
private class PlanMatterEmptyItem(
    private val icons: TaskDetailIcons,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        TaskStateContent(
            icon = icons.calendar,
            title = "暂无事项",
            description = "我会根据计划目标在稍后为你自动规划",
        )
    }
}
