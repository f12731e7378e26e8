package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.feature.task.TaskDetailScreen
import com.elroren.runtime.CozeRuntimeDepend

/**
 * The legacy task route: feature-task's TaskDetailScreen for the task the route names. Task files
 * open their file route (cozeTaskFileRoute, sourced "task"); a file with no address opens nothing.
 */
@Composable
internal fun CozeTaskDetailRoute(
    args: CozeTaskDetailRouteArgs,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    onBack: () -> Unit,
    onAskAgain: () -> Unit,
) {
    TaskDetailScreen(
        repository = repositories.taskDetailRepository,
        taskId = args.taskId,
        query = args.query,
        taskType = args.taskType,
        onBack = onBack,
        onOpenTaskFile = { file, taskId -> cozeTaskFileRoute(file, taskId, "task")?.let(navigate) },
        onAskAgain = onAskAgain,
        actionExecution = repositories.actionExecution,
        transitionObserver = repositories.transitionObserver,
    )
}
