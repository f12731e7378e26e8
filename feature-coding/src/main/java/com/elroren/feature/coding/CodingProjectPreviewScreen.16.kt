package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Restarts the preview server and then refreshes its status. A blank project ID only shows a toast
 * and leaves every state untouched.
 */
private fun restartPreviewServer(
    projectId: String,
    scope: CoroutineScope,
    previewServerStatus: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    technicalReporter: CodingProjectTechnicalReporter,
    repository: CodingProjectRepository,
    scaleUpRequired: MutableState<Boolean>,
    diagnosticLogger: (String) -> Unit,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    projectType: CodingProjectType?,
    routes: MutableState<List<String>>
) {
    if (projectId.isBlank()) {
        CozeToastManager.showError("项目 ID 为空")
        return
    }
    // Loading is set and the old error cleared before the request, so the UI changes at once.
    // Ready is never set here; that is left to refreshPreviewStatus.
    setPreviewServerStatus(previewServerStatus, PreviewServerStatus.Loading)
    setStatusError(statusError, null)
    scope.launch {
        val result = runCodingProjectOperationWithDiagnostics(
            operation = CodingProjectTechnicalOperation.RestartPreviewServer,
            reporter = technicalReporter
        ) {
            repository.restartPreviewServer(projectId)
        }
        result
            .onSuccess {
                CozeToastManager.showText("预览服务重启中")
                refreshPreviewStatus(
                    scope,
                    projectId,
                    repository,
                    previewServerStatus,
                    statusError,
                    scaleUpRequired,
                    diagnosticLogger,
                    activePreviewRoute,
                    iframeRoute,
                    previewWebReopenKey,
                    projectType,
                    routes
                )
            }
            .onFailure { error ->
                val message = previewFailureMessageOrThrow(error, "预览服务重启失败")
                setPreviewServerStatus(previewServerStatus, PreviewServerStatus.Error)
                setStatusError(statusError, message)
                CozeToastManager.showError(message)
            }
    }
}

private fun refreshMiniProgramPreview(
    projectId: String,
    scope: CoroutineScope,
    miniProgramChannel: MutableState<CodingMiniProgramPreviewChannel>,
    miniProgramPreview: MutableState<CodingMiniProgramPreview?>,
    miniProgramPreviewLoading: MutableState<Boolean>,
    repository: CodingProjectRepository,
    channel: CodingMiniProgramPreviewChannel = getMiniProgramChannel(miniProgramChannel)
) {
    // Unlike the other actions, a blank ID returns silently with no toast or error.
    if (projectId.isBlank()) return
    setMiniProgramChannel(miniProgramChannel, channel)
    // The old preview is cleared first so a QR code from the previous channel is never shown while
    // the new one loads.
    setMiniProgramPreview(miniProgramPreview, null)
    setMiniProgramPreviewLoading(miniProgramPreviewLoading, true)
    scope.launch {
        val result = repository.getMiniProgramPreview(projectId, channel)
        result.onSuccess { preview ->
            setMiniProgramPreview(miniProgramPreview, preview)
        }
        // A failure leaves the preview null and sets no error. If this rethrows, the loading flag
        // stays true.
        result.exceptionOrNull()?.let { throwIfPreviewLifecycleCancellation(it) }
        setMiniProgramPreviewLoading(miniProgramPreviewLoading, false)
    }
}

private fun openCurrentProjectPreview(
    appPreviewUrl: String,
    externalPreviewUrl: String,
    diagnosticLogger: (String) -> Unit,
    projectId: String,
    productTrackingReporter: State<CodingProductTrackingReporter?>,
    openExternalUrl: (String) -> Boolean,
    projectInfo: MutableState<CodingProjectInfo?>,
    previewServerStatus: MutableState<PreviewServerStatus>,
    previewServerUrl: MutableState<String>,
    showMiniProgramPreview: MutableState<Boolean>,
    scope: CoroutineScope,
    miniProgramChannel: MutableState<CodingMiniProgramPreviewChannel>,
    miniProgramPreview: MutableState<CodingMiniProgramPreview?>,
    miniProgramPreviewLoading: MutableState<Boolean>,
    repository: CodingProjectRepository
) {
    // A null project info or type falls through to the external preview URL below.
    val currentProjectType = getProjectInfo(projectInfo)?.type
    // Mini programs are previewed through a QR code, so they have no URL to open.
    val currentUrl = when (currentProjectType) {
        CodingProjectType.WebApp -> appPreviewUrl
        CodingProjectType.MiniApp -> ""
        else -> externalPreviewUrl
    }
    diagnosticLogger(
        "phase=open_preview_click projectId=$projectId" +
            " status=${getPreviewServerStatus(previewServerStatus)}" +
            " projectType=$currentProjectType" +
            " targetUrlPresent=${currentUrl.isNotBlank()}" +
            " previewServerUrlPresent=${getPreviewUrl(previewServerUrl).isNotBlank()}" +
            " externalPreviewUrlPresent=${externalPreviewUrl.isNotBlank()}" +
            " appPreviewUrlPresent=${appPreviewUrl.isNotBlank()}"
    )
    if (currentProjectType == CodingProjectType.MiniApp) {
        // Mini programs need only a Ready server, because their target URL is always empty.
        if (getPreviewServerStatus(previewServerStatus) == PreviewServerStatus.Ready) {
            productTrackingReporter.value.safeReport(
                codingWorkSpaceActionEvent(
                    "click",
                    "qrcode_entry",
                    projectId,
                    currentProjectType
                )
            )
            showMiniProgramPreview.value = true
            refreshMiniProgramPreview(
                projectId = projectId,
                scope = scope,
                miniProgramChannel = miniProgramChannel,
                miniProgramPreview = miniProgramPreview,
                miniProgramPreviewLoading = miniProgramPreviewLoading,
                repository = repository
            )
        } else {
            CozeToastManager.showText("请等待项目启动后再预览")
        }
    } else if (getPreviewServerStatus(previewServerStatus) == PreviewServerStatus.Ready && currentUrl.isNotBlank()) {
        val opened = openExternalUrl(currentUrl)
        // openExternalUrl returns false when no app could handle the URL.
        if (!opened) {
            CozeToastManager.showText("未找到可用的浏览器")
        }
    } else if (currentUrl.isBlank()) {
        CozeToastManager.showText("预览地址加载中，请稍后重试")
    } else {
        CozeToastManager.showText("请等待项目启动后再预览")
    }
}

private fun refreshShareInfo(
    projectId: String,
    scope: CoroutineScope,
    shareInfoError: MutableState<String?>,
    shareInfoLoading: MutableState<Boolean>,
    repository: CodingProjectRepository,
    projectInfo: MutableState<CodingProjectInfo?>,
    shareInfo: MutableState<CodingPreviewShareInfo?>
) {
    // A blank ID is shown through the share-info error state, not a toast.
    if (projectId.isBlank()) {
        setShareInfoError(shareInfoError, "项目 ID 为空")
        return
    }
    setShareInfoLoading(shareInfoLoading, true)
    setShareInfoError(shareInfoError, null)
    scope.launch {
        // The project type is read when the coroutine runs and may be null if project info has not
        // loaded.
        val result = repository.getPreviewShareInfo(projectId, getProjectInfo(projectInfo)?.type)
        result.onSuccess { remoteShareInfo ->
            setShareInfo(shareInfo, remoteShareInfo)
        }.onFailure { error ->
            setShareInfoError(shareInfoError, previewFailureMessageOrThrow(error, "部署信息加载失败"))
        }
        setShareInfoLoading(shareInfoLoading, false)
    }
}
