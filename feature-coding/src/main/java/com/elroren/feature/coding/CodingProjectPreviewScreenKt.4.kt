package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun sendPreviewMessage(
    activeConversationId: String,
    scope: CoroutineScope,
    sendTriggered: MutableState<Boolean>,
    sendingMessage: MutableState<Boolean>,
    codingChatRepository: CodingChatRepository,
    projectId: String,
    activeConversation: MutableState<CodingChatConversation?>,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectInfo: MutableState<CodingProjectInfo?>,
    messagesLoading: MutableState<Boolean>,
    messagesError: MutableState<String?>,
    messagesHasMore: MutableState<Boolean>,
    messagesBeforeCursor: MutableState<String?>,
    messages: SnapshotStateList<CodingChatMessage>,
    messageScrollToBottomKey: MutableState<Int>,
    promptBlocks: List<ChatInputPromptBlock>,
    fromVoice: Boolean
) {
    // An empty converted prompt is rejected with a toast and changes no state.
    val prompt = promptBlocks.toCodingChatPromptBlocks()
    if (prompt.isEmpty()) {
        CozeToastManager.showText("请输入内容")
        return
    }
    // A blank id means the conversation is still loading. Returning before the flags are set
    // leaves no send marked in flight.
    if (activeConversationId.isBlank()) {
        CozeToastManager.showText("会话加载中，请稍后重试")
        return
    }
    // Both flags are raised before the coroutine starts, so the UI shows the send at once.
    // sendTriggered stays true after the send; only resetSendTriggered clears it, and until then
    // onInputAreaSizeChanged keeps the last input height.
    sendTriggered.value = true
    sendingMessage.value = true
    scope.launch {
        codingChatRepository.sendPromptMessage(
            projectId,
            activeConversationId,
            prompt,
            activeConversation.value?.settings?.mode ?: CodingProjectMode.Agent
        ).onSuccess {
            // The submit event is reported only after the repository accepts the message.
            safeReport(
                productTrackingReporterState.value,
                codingQuerySubmitEvent(projectId, projectInfo.value?.type, fromVoice)
            )
            refreshMessages(
                projectId,
                scope,
                messagesLoading,
                messagesError,
                messagesHasMore,
                messagesBeforeCursor,
                codingChatRepository,
                messages,
                messageScrollToBottomKey,
                activeConversationId
            )
        }.onFailure {
            CozeToastManager.showError(previewFailureMessageOrThrow(it, "消息发送失败"))
        }
        // Cleared after either outcome, so a failed send does not leave the input locked.
        sendingMessage.value = false
    }
}

private fun onShareEntryClick(
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    projectInfo: MutableState<CodingProjectInfo?>,
    shareSheetVisible: MutableState<Boolean>,
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    projectShareState: MutableState<CodingProjectShareUiState?>,
    codingProjectRepository: CodingProjectRepository
) {
    safeReport(
        productTrackingReporterState.value,
        codingWorkSpaceActionEvent("click", "share_entry", projectId, projectInfo.value?.type)
    )
    // The sheet opens before the settings refresh, so it is visible while loading.
    shareSheetVisible.value = true
    refreshProjectShareSettings(generation, scope, projectShareState, codingProjectRepository, projectId)
}

private fun setProjectInfoSheetVisible(projectInfoSheetVisible: MutableState<Boolean>, visible: Boolean) {
    projectInfoSheetVisible.value = visible
}

private fun invokeTextCallback(callback: (String) -> Unit, text: String) {
    callback(text)
}

private fun invokeUrlCallback(callback: (String) -> Unit, url: String) {
    callback(url)
}

private fun setPreviewConsoleVisible(previewConsoleVisible: MutableState<Boolean>, visible: Boolean) {
    previewConsoleVisible.value = visible
}

// Applies the route, bumps the preview version to reload and closes the console.
private fun applyPreviewRoute(
    projectType: CodingProjectType,
    previewRoute: MutableState<String>,
    appliedPreviewRoute: MutableState<String>,
    previewVersion: MutableState<Int>,
    previewConsoleVisible: MutableState<Boolean>,
    route: String
) {
    // Both the edited and the applied route take the normalized form, so they match after
    // applying.
    val normalizedRoute = normalizePreviewRouteForProjectType(route, projectType)
    previewRoute.value = normalizedRoute
    appliedPreviewRoute.value = normalizedRoute
    // Bumping the version forces a reload even when the route is unchanged, for example version 3
    // becomes 4 for the same "/" route.
    previewVersion.value = previewVersion.value + 1
    previewConsoleVisible.value = false
}

private fun refreshPreviewStatusNow(
    scope: CoroutineScope,
    projectId: String,
    codingProjectRepository: CodingProjectRepository,
    previewLoading: MutableState<Boolean>,
    previewError: MutableState<Boolean>,
    previewReady: MutableState<Boolean>,
    onPreviewUrlChange: (String) -> Unit,
    previewUrl: String,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    projectType: CodingProjectType,
    previewVersion: MutableState<Int>
) {
    // Same call as retryPreviewStatus except for the extra trailing true argument.
    refreshPreviewStatus(
        scope,
        projectId,
        codingProjectRepository,
        previewLoading,
        previewError,
        previewReady,
        onPreviewUrlChange,
        previewUrl,
        previewChecking,
        previewStatus,
        projectType,
        previewVersion,
        true,
        true
    )
}

private fun restartPreview(
    projectId: String,
    scope: CoroutineScope,
    previewRestarting: MutableState<Boolean>,
    previewLoading: MutableState<Boolean>,
    technicalReporter: CodingProjectTechnicalReporter,
    codingProjectRepository: CodingProjectRepository,
    previewError: MutableState<Boolean>,
    onPreviewUrlChange: (String) -> Unit,
    previewUrl: String,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    projectType: CodingProjectType,
    previewVersion: MutableState<Int>
) {
    restartPreviewServer(
        projectId,
        scope,
        previewRestarting,
        previewLoading,
        technicalReporter,
        codingProjectRepository,
        previewError,
        onPreviewUrlChange,
        previewUrl,
        previewChecking,
        previewStatus,
        projectType,
        previewVersion
    )
}

private fun showProjectMenu(projectMenuVisible: MutableState<Boolean>) {
    projectMenuVisible.value = true
}

/**
 * Changes only the edited route. The preview reloads only when applyPreviewRoute also sets the
 * applied route and bumps the version.
 */
private fun updatePreviewRoute(projectType: CodingProjectType, previewRoute: MutableState<String>, route: String) {
    previewRoute.value = normalizePreviewRouteForProjectType(route, projectType)
}

private fun retryPreviewStatus(
    scope: CoroutineScope,
    projectId: String,
    codingProjectRepository: CodingProjectRepository,
    previewLoading: MutableState<Boolean>,
    previewError: MutableState<Boolean>,
    previewReady: MutableState<Boolean>,
    onPreviewUrlChange: (String) -> Unit,
    previewUrl: String,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    projectType: CodingProjectType,
    previewVersion: MutableState<Int>
) {
    refreshPreviewStatus(
        scope,
        projectId,
        codingProjectRepository,
        previewLoading,
        previewError,
        previewReady,
        onPreviewUrlChange,
        previewUrl,
        previewChecking,
        previewStatus,
        projectType,
        previewVersion,
        true
    )
}

private fun resetSendTriggered(sendTriggered: MutableState<Boolean>) {
    sendTriggered.value = false
}

private fun setInputFocused(inputFocused: MutableState<Boolean>, focused: Boolean) {
    inputFocused.value = focused
}

private fun openPreviewFromMessage(
    projectId: String,
    previewUrl: String,
    onOpenPreview: (String) -> Unit,
    projectName: String,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    onPreviewUrlChange: (String) -> Unit,
    projectInfo: MutableState<CodingProjectInfo?>,
    previewLoading: MutableState<Boolean>,
    previewError: MutableState<Boolean>,
    previewReady: MutableState<Boolean>,
    scope: CoroutineScope,
    previewChecking: MutableState<Boolean>,
    previewStatus: MutableState<String?>,
    previewVersion: MutableState<Int>,
    codingProjectRepository: CodingProjectRepository,
    url: String
) {
    openCurrentProjectPreview(
        projectId,
        previewUrl,
        onOpenPreview,
        projectName,
        productTrackingReporterState,
        onPreviewUrlChange,
        projectInfo,
        previewLoading,
        previewError,
        previewReady,
        scope,
        previewChecking,
        previewStatus,
        previewVersion,
        codingProjectRepository
    )
}

private fun selectMessage(selectedMessage: MutableState<CodingChatMessage?>, message: CodingChatMessage) {
    selectedMessage.value = message
}

// Remembers the input area height only while no message send is in flight.
private fun onInputAreaSizeChanged(
    sendTriggered: MutableState<Boolean>,
    inputAreaHeight: MutableState<Int>,
    size: IntSize
) {
    // Size changes during a send are ignored, so the height stays at its value from before the
    // send.
    if (!sendTriggered.value) {
        inputAreaHeight.value = size.height
    }
}

private fun clearSelectedMessage(selectedMessage: MutableState<CodingChatMessage?>) {
    selectedMessage.value = null
}

private fun <T> clearPendingDialog(pendingDialog: MutableState<T?>) {
    pendingDialog.value = null
}

private fun onShareTabSelected(
    projectShareState: MutableState<CodingProjectShareUiState?>,
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    codingProjectRepository: CodingProjectRepository,
    projectId: String,
    artifactShareInfo: MutableState<CodingPreviewShareInfo?>,
    artifactShareLoading: MutableState<Boolean>,
    artifactShareRefreshing: MutableState<Boolean>,
    artifactShareError: MutableState<String?>,
    tab: CodingProjectShareTab
) {
    val current = projectShareState.value
    // With no share state yet, it stays null and no tab is recorded.
    projectShareState.value = current?.let { selectTab(it, tab) }
    when (tab) {
        CodingProjectShareTab.Project -> {
            // Checked after the tab change, and only a missing project config triggers a settings
            // fetch.
            if (projectShareState.value?.projectConfig == null) {
                refreshProjectShareSettings(generation, scope, projectShareState, codingProjectRepository, projectId)
            }
        }
        CodingProjectShareTab.Artifact -> {
            // Skips the fetch when artifact info is already loaded or a load is running, so
            // repeated tab switches do not stack requests.
            if (artifactShareInfo.value == null && !artifactShareLoading.value) {
                refreshShareInfo(
                    projectId,
                    scope,
                    artifactShareRefreshing,
                    artifactShareLoading,
                    codingProjectRepository,
                    artifactShareError,
                    artifactShareInfo
                )
            }
        }
    }
}

// Reloads the whole share access when nothing is loaded yet, else only the settings.
private fun retryProjectShare(
    projectShareState: MutableState<CodingProjectShareUiState?>,
    projectId: String,
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    projectShareAccess: MutableState<CodingProjectShareAccess?>,
    projectShareLoading: MutableState<Boolean>,
    codingProjectRepository: CodingProjectRepository,
    projectShareError: MutableState<String?>,
    artifactShareInfo: MutableState<CodingPreviewShareInfo?>,
    artifactShareLoading: MutableState<Boolean>,
    artifactShareRefreshing: MutableState<Boolean>
) {
    if (projectShareState.value == null) {
        refreshProjectShareAccess(
            projectId,
            generation,
            scope,
            projectShareAccess,
            projectShareState,
            projectShareLoading,
            codingProjectRepository,
            projectShareError,
            artifactShareInfo,
            artifactShareLoading,
            artifactShareRefreshing
        )
    } else {
        refreshProjectShareSettings(generation, scope, projectShareState, codingProjectRepository, projectId)
    }
}

private fun copyShareLink(
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    technicalReporter: CodingProjectTechnicalReporter,
    projectInfo: MutableState<CodingProjectInfo?>,
    copyText: (String) -> Boolean,
    artifactShareInfo: MutableState<CodingPreviewShareInfo?>,
    text: String,
    tab: CodingProjectShareTab
) {
    val operation = if (tab == CodingProjectShareTab.Project) {
        CodingProjectTechnicalOperation.CopyProjectShareUrl
    } else {
        CodingProjectTechnicalOperation.CopyArtifactShareUrl
    }
    // The click event is sent before copying and only for the artifact tab, so it is logged even
    // when the copy fails.
    if (tab == CodingProjectShareTab.Artifact) {
        safeReport(
            productTrackingReporterState.value,
            codingWorkSpaceActionEvent(
                "click",
                "copy_share_link_button",
                projectId,
                projectInfo.value?.type,
                "复制链接",
                params = mapOf("share_url" to text)
            )
        )
    }
    // The copy runs inside the diagnostics wrapper for the operation chosen above, and the toast
    // follows its boolean result.
    if (copyCodingTextWithDiagnostics(operation, technicalReporter) { copyText(text) }) {
        if (tab == CodingProjectShareTab.Artifact) {
            // share_id falls back to the project id when deployId is null or blank, so the success
            // event never carries an empty id.
            val shareId = artifactShareInfo.value?.deployId ?: ""
            safeReport(
                productTrackingReporterState.value,
                codingWorkSpaceActionEvent(
                    "share_success",
                    "share_popup",
                    projectId,
                    projectInfo.value?.type,
                    "链接已复制",
                    params = mapOf(
                        "share_id" to (if (shareId.isBlank()) projectId else shareId),
                        "share_url" to text
                    )
                )
            )
        }
        CozeToastManager.showSuccess("复制成功")
    } else {
        CozeToastManager.showError("复制失败，请重试")
    }
}

// Ignored while a previous batch of images is still being attached.
private fun onImagesPicked(
    scope: CoroutineScope,
    imageAttaching: MutableState<Boolean>,
    technicalReporter: CodingProjectTechnicalReporter,
    onAttachImages: suspend (List<String>) -> Unit,
    imageUrls: List<String>
) {
    // Checked before launching, so images picked during an attach are dropped, not queued.
    if (!imageAttaching.value) {
        scope.launch {
            attachPreviewImages(imageUrls, technicalReporter, onAttachImages, imageAttaching)
        }
    }
}
