package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.task.TaskDetail

private class TaskChatPlanSyncItem(
    private val reporter: PlanMatterProductTrackingReporter,
    private val onSyncPlanToAgent: (String) -> Unit,
    private val task: TaskDetail,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PlanSyncButton(
            {
                // The tracking event is reported before the sync callback runs.
                reporter.reportSafely(
                    taskPlanRestartTrackingEvent())
                // The task title is what is handed to the sync callback.
                onSyncPlanToAgent(task.title)
            },
        )
    }
}
