/*
 * Creates a video project through the diagnostics wrapper, which receives the action execution and
 * reporter. On success it logs the project id and navigates to the new project's route. On failure
 * it logs a warning and shows an error toast, using the throwable's message when there is one.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

private suspend fun cozeVideoOnboardingAction(
    repositories: CozeProductionRepositories,
    projectCreationReporter: VideoProjectCreationReporter,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
) {
    val result = createVideoProjectWithDiagnostics(
        actionExecution = repositories.actionExecution,
        reporter = projectCreationReporter,
    ) {
        repositories.videoProjectRepository.createVideoProject()
    }
    result.onSuccess { projectId ->
        logInfo(runtime, "Video project create succeeded: $projectId")
        // The id is route-encoded so characters in it cannot break the route path.
        navigate("video/project/${projectId.routeEncode()}")
    }.onFailure { throwable ->
        logWarn(runtime, throwable.message ?: "Video project create failed")
        CozeToastManager.showError(
            throwable.message ?: "创建视频项目失败，请重试",
        )
    }
}
