/*
 * Runs video project creation inside a diagnostics wrapper whose reporter reads the current
 * tracking route. On success it logs the project id and navigates to that project's route; on
 * failure it logs a warning and shows an error toast.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun CozeProductionRepositories.createVideoProjectAndNavigate(
    navigate: (String) -> Unit,
    runtime: CozeRuntimeDepend,
) {
    createVideoProjectWithDiagnostics(
        actionExecution = actionExecution,
        reporter = createCozeProductionVideoProjectCreationReporter(
            reporter = slardarReporter,
            routeContextProvider = productTrackingRouteState::current,
        ),
    ) {
        videoProjectRepository.createVideoProject()
    }.onSuccess { projectId ->
        runtime.logInfo("Video project create succeeded: $projectId")
        navigate("video/project/${projectId.routeEncode()}")
    }.onFailure { throwable ->
        runtime.logWarn(throwable.message ?: "Video project create failed")
        CozeToastManager.showError(throwable.message ?: "创建视频项目失败，请重试")
    }
}
