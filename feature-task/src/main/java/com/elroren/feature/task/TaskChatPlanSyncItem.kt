/*
 * Renders a lazy-list item holding a small secondary button; each click first reports a
 * plan-restart tracking event through the reporter, then passes the task title to
 * onSyncPlanToAgent.
 */
package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.task.TaskDetail
import androidx.compose.material.Text
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton

private class TaskChatPlanSyncItem(
    private val reporter: PlanMatterProductTrackingReporter,
    private val onSyncPlanToAgent: (String) -> Unit,
    private val task: TaskDetail,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PlanSyncButton(
            {
                // The report is made first, so it goes out before onSyncPlanToAgent runs.
                reporter.reportSafely(
                    taskPlanRestartTrackingEvent())
                // Only the title is handed on, not the whole task.
                onSyncPlanToAgent(task.title)
            },
        )
    }
}

/** The button under a plan task's chat that hands the plan to the agent again. */
@Composable
private fun PlanSyncButton(onClick: () -> Unit) {
    CozeButton(
        variant = ButtonVariant.Secondary,
        size = ButtonSize.Small,
        onClick = onClick,
        content = { Text("同步计划给智能体") },
    )
}
