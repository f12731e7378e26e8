package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingPreviewServerState
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun refreshPreviewRoutes(
    projectId: String,
    scope: CoroutineScope,
    repository: CodingProjectRepository,
    projectType: CodingProjectType,
    routes: MutableState<List<String>>,
) {
    if (projectId.isBlank()) return
    scope.launch {
        repository.getPreviewRoutes(projectId)
            .onSuccess {
                routes.value = normalizePreviewRoutesForProjectType(it, projectType)
            }
            .onFailure {
                // Lifecycle cancellation is rethrown; any other failure falls back to the root
                // route so the list is never left stale.
                it.throwIfPreviewLifecycleCancellation()
                routes.value = listOf("/")
            }
    }
}

private suspend fun refreshPreviewStatusOnce(
    projectId: String,
    repository: CodingProjectRepository,
    status: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    scaleUpRequired: MutableState<Boolean>,
    diagnosticLogger: (String) -> Unit,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    scope: CoroutineScope,
    projectType: CodingProjectType,
    routes: MutableState<List<String>>,
    showToast: Boolean = false,
    forceReload: Boolean = false,
) {
    if (projectId.isBlank()) {
        status.value = PreviewServerStatus.Error
        statusError.value = "项目 ID 为空"
        return
    }
    // Clears the error from the previous run; a blank server message below also maps to null.
    statusError.value = null
    repository.getPreviewSandboxStatus(projectId)
        .onSuccess {
            applyPreviewSandboxStatus(scaleUpRequired, it)
        }
        .onFailure {
            // Any non-cancellation failure of the sandbox check is dropped: scaleUpRequired keeps
            // its old value and the server status is still queried.
            it.throwIfPreviewLifecycleCancellation()
        }
    repository.getPreviewServerStatus(projectId)
        .onSuccess {
            // Read before overwriting so the reload below fires only on a transition into Ready,
            // not on every Ready poll.
            val previousStatus = status.value
            val nextStatus = when (it.state) {
                CodingPreviewServerState.Loading -> PreviewServerStatus.Loading
                CodingPreviewServerState.Ready -> PreviewServerStatus.Ready
                CodingPreviewServerState.Error -> PreviewServerStatus.Error
            }
            diagnosticLogger(
                "phase=status_result " +
                    "projectId=$projectId previousStatus=$previousStatus " +
                    "serverState=${it.state} nextStatus=$nextStatus hasMessage=${it.message.isNotBlank()}"
            )
            status.value = nextStatus
            statusError.value = it.message.takeIf(String::isNotBlank)
            if (it.state == CodingPreviewServerState.Ready) {
                // Reload the web preview when the server just became ready or a reload is forced
                if (previousStatus != PreviewServerStatus.Ready || forceReload) {
                    iframeRoute.value = activePreviewRoute
                    // Bumping the key gives a new value on every reload, so observers of it see a
                    // change even when iframeRoute is unchanged.
                    previewWebReopenKey.value = previewWebReopenKey.value + 1
                    // Launched in scope, not awaited: this function returns before the route list
                    // updates.
                    refreshPreviewRoutes(projectId, scope, repository, projectType, routes)
                }
                if (showToast) {
                    // Only a Ready result toasts on success; Loading and Error results stay
                    // silent.
                    CozeToastManager.showText("预览状态已刷新")
                }
            }
        }
        .onFailure {
            val errorMessage = previewFailureMessageOrThrow(it, "预览服务状态加载失败")
            status.value = PreviewServerStatus.Error
            statusError.value = errorMessage
            // Logs only the exception class name, not its message.
            diagnosticLogger(
                "phase=status_failed " +
                    "projectId=$projectId errorType=${it::class.simpleName}"
            )
            if (showToast) {
                CozeToastManager.showError(errorMessage)
            }
        }
}

private fun refreshPreviewStatus(
    scope: CoroutineScope,
    projectId: String,
    repository: CodingProjectRepository,
    status: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    scaleUpRequired: MutableState<Boolean>,
    diagnosticLogger: (String) -> Unit,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    projectType: CodingProjectType,
    routes: MutableState<List<String>>,
    showToast: Boolean = false,
    forceReload: Boolean = false,
) {
    // Each call launches a new coroutine; earlier runs are not cancelled and may finish in any
    // order.
    scope.launch {
        refreshPreviewStatusOnce(
            projectId = projectId,
            repository = repository,
            status = status,
            statusError = statusError,
            scaleUpRequired = scaleUpRequired,
            diagnosticLogger = diagnosticLogger,
            activePreviewRoute = activePreviewRoute,
            iframeRoute = iframeRoute,
            previewWebReopenKey = previewWebReopenKey,
            scope = scope,
            projectType = projectType,
            routes = routes,
            showToast = showToast,
            forceReload = forceReload,
        )
    }
}
