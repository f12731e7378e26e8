package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.domain.coding.CodingMiniProgramPreviewStatus
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.LayoutChangePayload
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.contract.ExternalWebPageConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.elroren.domain.coding.CodingPreviewMiniProgramShareQRCode
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.inputarea.ChatInputPromptBlock
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.clickable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.icons.CozeIcons
import androidx.compose.ui.graphics.Color

@Composable
internal fun CodingProjectPreviewScreen(
    codingProjectRepository: CodingProjectRepository,
    codingChatRepository: CodingChatRepository,
    reportRepository: ReportRepository,
    inputPlatformActionsProvider: CodingInputPlatformActionsProvider,
    markdownRenderer: CozeMarkdownRenderer,
    reportUiCapability: CodingProjectReportUiCapability,
    projectId: String,
    pageActive: Boolean,
    asrTokenProvider: suspend () -> String,
    asrHotWordsProvider: suspend () -> List<String>?,
    onBack: () -> Unit,
    onOpenCommitHistory: (projectId: String) -> Unit,
    onOpenDeploy: (projectId: String) -> Unit,
    onOpenExternalPage: (config: ExternalWebPageConfig) -> Boolean,
    onOpenUpgradeDialog: (request: UpgradeDialogRequest, from: String) -> Unit = { _, _ -> },
    codingSubscriptionReporter: CodingSubscriptionReporter = CodingSubscriptionReporter { },
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    scaleCpuCores: Double? = null,
    scaleUpDialogContent: (currentCpuCores: Double) -> CodingScaleUpDialogContent = ::CodingScaleUpDialogContent,
    draftStorage: DraftPersistenceStorage? = null,
    enableCustomModels: Boolean = false,
    enablePlanMode: Boolean = false,
    usageTipsState: StateFlow<usageTipsState>? = null,
    onUsageTipsAction: (UsageTipsAction) -> Unit = {},
    onCreateSkill: () -> Unit = {},
    diagnosticLogger: (String) -> Unit = {},
    technicalReporter: CodingProjectTechnicalReporter = CodingProjectTechnicalReporter.None,
) {
    val openExternalUrl: (String) -> Boolean = { url -> onOpenExternalPage(ExternalWebPageConfig(url = url)) }
    val copyCodingText = rememberCopyCodingText()
    val saveCodingImage = rememberSaveCodingImage()
    val scope = rememberCoroutineScope()
    // Coroutines and callbacks created earlier read the current reporter through this state
    // instead of the one captured when they were created.
    val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)

    // activeRoute is the route shown in the toolbar and used for external links; iframeRoute
    // drives the URL loaded in the frame. They differ after in-frame navigation until the user
    // picks a route from the menu.
    val activeRoute = remember(projectId) { mutableStateOf("/") }
    val iframeRoute = remember(projectId) { mutableStateOf("/") }
    val status = remember(projectId) { mutableStateOf(PreviewServerStatus.Loading) }
    val statusError = remember(projectId) { mutableStateOf<String?>(null) }
    val previewServerUrl = remember(projectId) { mutableStateOf("") }
    val previewWebReopenKey = remember(projectId) { mutableStateOf(0) }
    // Not keyed on projectId, so this and the other unkeyed flags below keep their values when
    // projectId changes, while keyed state is reset.
    val routeMenuExpanded = remember { mutableStateOf(false) }
    val headerMenuExpanded = remember { mutableStateOf(false) }
    val shareSheetOpen = remember { mutableStateOf(false) }
    val shareInfo = remember(projectId) { mutableStateOf<CodingPreviewShareInfo?>(null) }
    val shareInfoLoading = remember(projectId) { mutableStateOf(false) }
    val shareInfoError = remember(projectId) { mutableStateOf<String?>(null) }
    val projectShareState = remember(projectId) { mutableStateOf<CodingProjectShareUiState?>(null) }
    val projectShareAccessLoading = remember(projectId) { mutableStateOf(false) }
    val projectShareAccessError = remember(projectId) { mutableStateOf<String?>(null) }
    // Keyed on projectId, so a new project starts with a fresh generation object shared by
    // refreshProjectShareAccess and updateProjectShare.
    val projectShareRequestGeneration = remember(projectId) { CodingProjectShareRequestGeneration() }
    // Whether share is offered depends on the access load state and the loaded access, not on
    // ownership.
    val canShowShare = canShowCodingProjectShare(projectShareAccessLoading.value, projectShareState.value?.access)
    val scaleSheetOpen = remember { mutableStateOf(false) }
    val scaleUpUpgradeDialog = remember { mutableStateOf<CodingScaleUpUpgradeDialogState?>(null) }
    val scaleUpRequired = remember { mutableStateOf(false) }
    val scaleSubmitting = remember { mutableStateOf(false) }
    val chatOpen = remember { mutableStateOf(false) }
    val chatExpanded = remember { mutableStateOf(false) }
    val inputLayout = remember(projectId) { mutableStateOf<LayoutChangePayload?>(null) }
    val previewInputBoundsInWindow = remember(projectId) { mutableStateOf<Rect?>(null) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val dismissInput: () -> Unit = {
        focusManager.clearFocus()
        keyboardController?.hide()
    }
    val actionSheetMessage = remember(projectId) { mutableStateOf<CodingChatMessage?>(null) }
    val reportMessageId = remember(projectId) { mutableStateOf<String?>(null) }
    val miniProgramDialogOpen = remember { mutableStateOf(false) }
    val miniProgramQrSaving = remember { mutableStateOf(false) }
    val reportedMiniProgramQrKey = remember(projectId) { mutableStateOf<String?>(null) }
    val shareImageSaving = remember { mutableStateOf(false) }
    val miniProgramChannel = remember { mutableStateOf(CodingMiniProgramPreviewChannel.Wechat) }
    val miniProgramPreview = remember(projectId) { mutableStateOf<CodingMiniProgramPreview?>(null) }
    val miniProgramPreviewLoading = remember(projectId) { mutableStateOf(false) }
    val activeConversation = remember(projectId) { mutableStateOf<CodingChatConversation?>(null) }
    val messagesLoading = remember(projectId) { mutableStateOf(false) }
    val olderMessagesLoading = remember(projectId) { mutableStateOf(false) }
    val messagesHasMore = remember(projectId) { mutableStateOf(false) }
    val messagesBeforeCursor = remember(projectId) { mutableStateOf<String?>(null) }
    val messageScrollToBottomKey = remember(projectId) { mutableStateOf(0) }
    val messagesError = remember(projectId) { mutableStateOf<String?>(null) }
    val sendingMessage = remember(projectId) { mutableStateOf(false) }
    val projectInfo = remember(projectId) { mutableStateOf<CodingProjectInfo?>(null) }
    val projectIsOwner = remember(projectId) { mutableStateOf(false) }
    val messages = remember(projectId) { mutableStateListOf<CodingChatMessage>() }
    val messageListState = rememberLazyListState()
    val realtimeState = codingChatRepository.realtimeState.collectAsStateWithLifecycle()

    // An empty id stands for "no conversation yet". Attach, stop, draft keys and the voice plugin
    // all check for blank instead of null.
    val activeConversationId = activeConversation.value?.id ?: ""
    // Realtime updates only apply when they belong to the conversation shown here.
    val realtimeMatchesConversation = realtimeState.value.projectId == projectId &&
        realtimeState.value.conversationId == activeConversationId
    // When realtime state belongs to another project or conversation, the running flag comes from
    // the loaded conversation. With no conversation loaded, the chat is treated as not running.
    val conversationRunning = if (realtimeMatchesConversation) {
        realtimeState.value.running
    } else {
        activeConversation.value?.running == true
    }
    // Example: project "p1" with conversation "c9" gives "p1:c9". Without a conversation it gives
    // "p1". When both are blank the key is null.
    val draftPersistenceKey = remember(projectId, activeConversationId) {
        listOf(projectId, if (!activeConversationId.isBlank()) activeConversationId else null)
            .filterNotNull()
            .joinToString(":")
            .takeIf { !it.isBlank() }
    }

    val platformActions = inputPlatformActionsProvider.rememberActions(
        CozeToastManager::showError,
        asrTokenProvider,
        asrHotWordsProvider,
    )
    // The lambda returns the id captured when this was remembered, so the plugin is rebuilt
    // whenever the conversation id changes.
    val voicePlugin = remember(platformActions.createVoicePlugin, activeConversationId) {
        platformActions.createVoicePlugin?.invoke { activeConversationId }
    }
    val inputDependencies = remember(
        platformActions.albumDataSource,
        platformActions.filePickerDataSource,
        draftStorage,
    ) {
        InputAreaSceneDependencies(
            albumDataSource = platformActions.albumDataSource,
            useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
            filePickerDataSource = platformActions.filePickerDataSource,
            draftStorage = draftStorage,
        )
    }

    // Routes always start with the root route until the sandbox reports others.
    val routes = remember(projectId) { mutableStateOf(listOf("/")) }
    val projectType = projectInfo.value?.type
    val previewRoutes = remember(routes.value, projectType) {
        normalizePreviewRoutesForProjectType(routes.value, projectType)
    }
    val activePreviewRoute = remember(activeRoute.value, projectType) {
        normalizePreviewRouteForProjectType(activeRoute.value, projectType)
    }
    val iframePreviewRoute = remember(iframeRoute.value, projectType) {
        normalizePreviewRouteForProjectType(iframeRoute.value, projectType)
    }
    val iframePreviewUrl = remember(previewServerUrl.value, iframePreviewRoute, projectType) {
        buildPreviewUrlForProjectType(previewServerUrl.value, iframePreviewRoute, projectType)
    }
    val externalPreviewUrl = remember(previewServerUrl.value, activePreviewRoute, projectType) {
        buildExternalPreviewUrlForProjectType(previewServerUrl.value, activePreviewRoute, projectType)
    }
    val appPreviewUrl = remember(previewServerUrl.value) { buildAppPreviewUrl(previewServerUrl.value) }
    // Mobile projects act on the app preview URL; other types act on the external URL. MiniApp
    // projects are enabled without any URL once the server is Ready.
    val previewActionUrl = if (projectType == CodingProjectType.Mobile) appPreviewUrl else externalPreviewUrl
    val previewActionEnabled = status.value == PreviewServerStatus.Ready &&
        (projectType == CodingProjectType.MiniApp || !previewActionUrl.isBlank())
    // Blank or missing names are reported as "Agent".
    val reportProjectName = (projectInfo.value?.name ?: "").let { if (it.isBlank()) "Agent" else it }
    val density = LocalDensity.current
    val previewInputVisible = shouldRenderCodingPreviewInput(projectId, projectInfo.value?.type)
    // Holds the last measured height, in pixels, of the collapsed input bar. It is written only
    // while the chat is closed, so opening the chat and the keyboard does not overwrite it.
    val previewInputHeight = remember(projectId) { mutableStateOf(0) }
    // Keeps the preview clear of the collapsed input bar while the chat is closed.
    val previewBottomInset = previewInputHeight.value
        .takeIf { !chatOpen.value && previewInputVisible && it > 0 }
        ?.let { with(density) { it.toDp() }.coerceAtLeast(PREVIEW_CHAT_CLOSED_BACKGROUND_MIN_HEIGHT) }
        ?: PREVIEW_CHAT_CLOSED_BACKGROUND_MIN_HEIGHT.takeIf { !chatOpen.value && previewInputVisible }
        ?: 0.dp
    // Adding the input's avoidance offset changes the key whenever the keyboard or input layout
    // moves while the chat is open, which retriggers scroll-to-bottom. For example, key 4 with
    // offset 312.7 gives 316; the offset is truncated by toInt. With the chat closed, only new
    // messages change the key.
    val chatScrollToBottomKey = if (chatOpen.value) {
        messageScrollToBottomKey.value + (inputLayout.value?.contentAvoidanceOffset?.toInt() ?: 0)
    } else {
        messageScrollToBottomKey.value
    }

    // Only presence flags are logged, never the URLs or routes themselves. The effect relogs
    // whenever any listed input changes.
    LaunchedEffect(
        projectId,
        pageActive,
        status.value,
        statusError.value,
        projectType,
        previewServerUrl.value,
        iframePreviewUrl,
        externalPreviewUrl,
        appPreviewUrl,
        activeRoute.value,
        previewActionEnabled,
    ) {
        diagnosticLogger(
            "phase=ui_state projectId=$projectId pageActive=$pageActive status=${status.value}" +
                " hasStatusError=${!statusError.value.isNullOrBlank()} projectType=$projectType" +
                " activeRoutePresent=${!activeRoute.value.isBlank()}" +
                " previewServerUrlPresent=${!previewServerUrl.value.isBlank()}" +
                " iframePreviewUrlPresent=${!iframePreviewUrl.isBlank()}" +
                " externalPreviewUrlPresent=${!externalPreviewUrl.isBlank()}" +
                " appPreviewUrlPresent=${!appPreviewUrl.isBlank()}" +
                " previewActionUrlPresent=${!previewActionUrl.isBlank()}" +
                " previewActionEnabled=$previewActionEnabled" +
                " canShowFrame=${canShowPreviewFrame(status.value, iframePreviewUrl)}",
        )
    }

    LaunchedEffect(projectId, codingChatRepository) {
        // A blank project id skips loading conversations entirely.
        if (projectId.isBlank()) return@LaunchedEffect
        codingChatRepository.listConversations(projectId)
            .onSuccess { conversations ->
                activeConversation.value = selectCodingPreviewConversation(conversations)
                if (!activeConversationId.isBlank()) {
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
                        activeConversationId,
                    )
                }
            }
            .onFailure { error ->
                messagesError.value = previewFailureMessageOrThrow(error, "\u4f1a\u8bdd\u52a0\u8f7d\u5931\u8d25")
            }
    }

    LaunchedEffect(projectId, codingProjectRepository) {
        // A failed lookup clears project info, so type-dependent route and URL handling falls back
        // to a null project type.
        codingProjectRepository.getProjectInfo(projectId)
            .onSuccess { projectInfo.value = it }
            .onFailure { projectInfo.value = null }
        // Steps run in sequence inside one coroutine: info, then profile, then share access, then
        // sandbox init.
        val profile = codingProjectRepository.getProjectProfile(projectId).getOrNull()
        // A missing or failed profile counts as not owner.
        projectIsOwner.value = profile != null && profile.isOwner
        refreshProjectShareAccess(
            projectId,
            projectShareRequestGeneration,
            scope,
            projectShareAccessError,
            projectShareState,
            projectShareAccessLoading,
            codingProjectRepository,
            shareInfoError,
            shareInfoLoading,
            projectInfo,
            shareInfo,
        )
        initPreviewSandbox(
            projectId,
            scope,
            status,
            statusError,
            codingProjectRepository,
            diagnosticLogger,
            previewServerUrl,
            scaleUpRequired,
            activePreviewRoute,
            iframeRoute,
            previewWebReopenKey,
            projectType,
            routes,
        )
    }

    // The effect is keyed on all four values, so any change detaches the previous project and
    // conversation pair before a new attach. Detach runs on every dispose, including when no
    // attach happened because the page was inactive or the id was blank.
    DisposableEffect(projectId, activeConversationId, codingChatRepository, pageActive) {
        if (pageActive && !activeConversationId.isBlank()) {
            codingChatRepository.attachRealtime(projectId, activeConversationId)
        }
        onDispose {
            codingChatRepository.detachRealtime(projectId, activeConversationId)
        }
    }

    // The realtime snapshot replaces the whole list instead of being merged. An empty snapshot is
    // ignored, so history loaded over HTTP is not wiped before the first realtime message arrives.
    LaunchedEffect(realtimeMatchesConversation, realtimeState.value.messages) {
        if (realtimeMatchesConversation && realtimeState.value.messages.isNotEmpty()) {
            messages.clear()
            messages.addAll(realtimeState.value.messages)
            messageScrollToBottomKey.value = messageScrollToBottomKey.value + 1
        }
    }

    // Polls the preview server status while the page is active.
    LaunchedEffect(projectId, pageActive) {
        if (!shouldPollCodingProjectPreview(pageActive, projectId)) return@LaunchedEffect
        // The first poll runs only after the 3-second delay, so the status set by
        // initPreviewSandbox stands until then. The loop ends when pageActive or projectId
        // changes, or when the screen leaves composition.
        while (true) {
            delay(3000L)
            refreshPreviewStatusOnce(
                projectId,
                codingProjectRepository,
                status,
                statusError,
                scaleUpRequired,
                diagnosticLogger,
                activePreviewRoute,
                iframeRoute,
                previewWebReopenKey,
                scope,
                projectType,
                routes,
            )
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(SettingsPageBackground)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .cozeStatusBarsPadding()
                .dismissCodingInputOnOutsideTap(
                    (inputLayout.value?.keyboardHeight ?: 0f) > 0f,
                    previewInputBoundsInWindow.value,
                    dismissInput,
                ),
        ) {
            PreviewHeader(
                onBack,
                canShowShare,
                { shareSheetOpen.value = true },
                headerMenuExpanded.value,
                { headerMenuExpanded.value = it },
                { onOpenCommitHistory(projectId) },
                { onOpenDeploy(projectId) },
            )
            PreviewToolbar(
                activePreviewRoute,
                routeMenuExpanded.value,
                previewRoutes,
                externalPreviewUrl,
                appPreviewUrl,
                status.value,
                projectType,
                { routeMenuExpanded.value = it },
                { route ->
                    val normalizedRoute = normalizePreviewRouteForProjectType(route, projectType)
                    // A menu pick sets both routes and bumps the reopen key, so the frame reloads
                    // even when the picked route equals the current one.
                    activeRoute.value = normalizedRoute
                    iframeRoute.value = normalizedRoute
                    previewWebReopenKey.value = previewWebReopenKey.value + 1
                    routeMenuExpanded.value = false
                },
                {
                    openCurrentProjectPreview(
                        appPreviewUrl,
                        externalPreviewUrl,
                        diagnosticLogger,
                        projectId,
                        productTrackingReporterState,
                        openExternalUrl,
                        projectInfo,
                        status,
                        previewServerUrl,
                        miniProgramDialogOpen,
                        scope,
                        miniProgramChannel,
                        miniProgramPreview,
                        miniProgramPreviewLoading,
                        codingProjectRepository,
                    )
                },
                {
                    scope.launch {
                        refreshPreviewStatusOnce(
                            projectId,
                            codingProjectRepository,
                            status,
                            statusError,
                            scaleUpRequired,
                            diagnosticLogger,
                            activePreviewRoute,
                            iframeRoute,
                            previewWebReopenKey,
                            scope,
                            projectType,
                            routes,
                        )
                    }
                },
                {
                    // The status is reset to Loading and the error cleared before the request
                    // starts, so the loading frame shows at once instead of the stale error.
                    status.value = PreviewServerStatus.Loading
                    statusError.value = null
                    scope.launch {
                        refreshPreviewStatusOnce(
                            projectId,
                            codingProjectRepository,
                            status,
                            statusError,
                            scaleUpRequired,
                            diagnosticLogger,
                            activePreviewRoute,
                            iframeRoute,
                            previewWebReopenKey,
                            scope,
                            projectType,
                            routes,
                        )
                    }
                },
            )
            PreviewScaleUpTip(scaleUpRequired.value, { scaleSheetOpen.value = true })
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(SettingsCardBackground),
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    when {
                        // Branch order matters: a showable frame wins over any status check. The
                        // loading frame is also the fallback for every status other than Error.
                        canShowPreviewFrame(status.value, iframePreviewUrl) -> {
                            PreviewReadyFrame(
                                projectId,
                                iframePreviewRoute,
                                previewServerUrl.value,
                                iframePreviewUrl,
                                previewWebReopenKey.value,
                                previewBottomInset,
                                diagnosticLogger,
                                { route -> activeRoute.value = normalizePreviewRouteForProjectType(route, projectType) },
                            )
                        }
                        status.value == PreviewServerStatus.Loading -> {
                            PreviewLoadingFrame(previewBottomInset)
                        }
                        status.value == PreviewServerStatus.Error -> {
                            PreviewErrorFrame(
                                statusError.value,
                                previewBottomInset,
                                {
                                    scope.launch {
                                        refreshPreviewStatusOnce(
                                            projectId,
                                            codingProjectRepository,
                                            status,
                                            statusError,
                                            scaleUpRequired,
                                            diagnosticLogger,
                                            activePreviewRoute,
                                            iframeRoute,
                                            previewWebReopenKey,
                                            scope,
                                            projectType,
                                            routes,
                                        )
                                    }
                                },
                            )
                        }
                        else -> {
                            PreviewLoadingFrame(previewBottomInset)
                        }
                    }
                    // Blank or missing names fall back to a fixed label.
                    val chatProjectName = (projectInfo.value?.name ?: "").let {
                        if (it.isBlank()) "\u7f16\u7a0b\u9879\u76ee" else it
                    }
                    PreviewChatPanel(
                        chatOpen.value,
                        chatExpanded.value,
                        messages,
                        messageListState,
                        messagesLoading.value,
                        olderMessagesLoading.value,
                        messagesHasMore.value,
                        chatScrollToBottomKey,
                        messagesError.value,
                        chatProjectName,
                        projectId,
                        codingChatRepository,
                        markdownRenderer,
                        {
                            loadOlderMessages(
                                projectId,
                                activeConversationId,
                                messageListState,
                                scope,
                                messagesBeforeCursor,
                                messagesLoading,
                                olderMessagesLoading,
                                messagesHasMore,
                                codingChatRepository,
                                messages,
                            )
                        },
                        { chatOpen.value = !chatOpen.value },
                        { chatExpanded.value = it },
                        { _ ->
                            openCurrentProjectPreview(
                                appPreviewUrl,
                                externalPreviewUrl,
                                diagnosticLogger,
                                projectId,
                                productTrackingReporterState,
                                openExternalUrl,
                                projectInfo,
                                status,
                                previewServerUrl,
                                miniProgramDialogOpen,
                                scope,
                                miniProgramChannel,
                                miniProgramPreview,
                                miniProgramPreviewLoading,
                                codingProjectRepository,
                            )
                        },
                        onOpenDeploy,
                        openExternalUrl,
                        copyCodingText,
                        { message -> actionSheetMessage.value = message },
                        Modifier
                            .align(Alignment.BottomCenter)
                            .zIndex(1f)
                            .onSizeChanged { size ->
                                if (!chatOpen.value) previewInputHeight.value = size.height
                            }
                            .then(if (chatOpen.value) Modifier.imePadding() else Modifier),
                    ) {
                        if (previewInputVisible) {
                            val inputProjectType = projectInfo.value?.type
                            // An empty space id is passed until project info loads.
                            val spaceId = projectInfo.value?.spaceId ?: ""
                            val modelName = activeConversation.value?.settings?.modelName ?: ""
                            val isOwner = projectIsOwner.value
                            val conversationSettings =
                                activeConversation.value?.settings ?: CodingChatConversationSettings()
                            // The input counts as muted unless project info explicitly says
                            // isMuted == false. Unknown or failed project info therefore mutes it.
                            val inputMuted = projectInfo.value?.isMuted != false
                            // With no share state loaded, or access whose readOnly is not
                            // explicitly false, the input is read-only.
                            val readOnly = projectShareState.value?.access?.readOnly != false
                            val inputEnabled = codingPreviewInputEnabled(
                                sendingMessage.value,
                                activeConversationId,
                                inputMuted,
                                readOnly,
                                conversationRunning,
                            )
                            val inputCollapsed = !chatOpen.value
                            val inputBottomGap = if (chatOpen.value) {
                                PREVIEW_CHAT_OPEN_INPUT_BOTTOM_GAP
                            } else {
                                PREVIEW_CHAT_CLOSED_INPUT_BOTTOM_GAP
                            }
                            // Both branches record the input's window bounds, because the
                            // outside-tap check needs them in either state.
                            val inputModifier = if (chatOpen.value) {
                                Modifier
                                    .padding(bottom = CozeTokens.Spacing.s3)
                                    .onGloballyPositioned { coordinates ->
                                        previewInputBoundsInWindow.value = coordinates.boundsInWindow()
                                    }
                            } else {
                                Modifier
                                    .padding(top = PREVIEW_CHAT_CLOSED_INPUT_TOP_PADDING)
                                    .onGloballyPositioned { coordinates ->
                                        previewInputBoundsInWindow.value = coordinates.boundsInWindow()
                                    }
                            }
                            CodingBuilderChatInput(
                                codingChatRepository,
                                codingProjectRepository,
                                projectId,
                                activeConversationId,
                                inputProjectType,
                                spaceId,
                                null,
                                modelName,
                                isOwner,
                                enableCustomModels,
                                enablePlanMode,
                                usageTipsState,
                                onUsageTipsAction,
                                conversationSettings,
                                onCreateSkill,
                                onOpenUpgradeDialog,
                                voicePlugin,
                                inputDependencies,
                                "\u8bf7\u8f93\u5165\u4f60\u7684\u95ee\u9898",
                                draftPersistenceKey,
                                draftStorage,
                                null,
                                false,
                                inputEnabled,
                                conversationRunning,
                                { text, attachments ->
                                    sendMessage(
                                        activeConversationId,
                                        scope,
                                        chatOpen,
                                        sendingMessage,
                                        codingChatRepository,
                                        projectId,
                                        activeConversation,
                                        productTrackingReporterState,
                                        projectInfo,
                                        messagesLoading,
                                        messagesError,
                                        messagesHasMore,
                                        messagesBeforeCursor,
                                        messages,
                                        messageScrollToBottomKey,
                                        text,
                                        attachments,
                                    )
                                },
                                {
                                    // Stopping needs a conversation id. The tracking event is sent
                                    // before the request.
                                    if (!activeConversationId.isBlank()) {
                                        productTrackingReporterState.value.safeReport(
                                            codingQueryPageActionEvent(
                                                "click",
                                                "stop_generating_button",
                                                projectId,
                                                projectInfo.value?.type,
                                            ),
                                        )
                                        scope.launch {
                                            // The stop result is not checked; messages are
                                            // reloaded afterwards in every case.
                                            codingChatRepository.stopConversation(projectId, activeConversationId)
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
                                                activeConversationId,
                                            )
                                        }
                                    }
                                },
                                { selectedModelName ->
                                    val conversation = activeConversation.value
                                    // With no active conversation, the model choice is dropped and
                                    // the state stays null.
                                    activeConversation.value = conversation?.copy(
                                        settings = conversation.settings.copy(modelName = selectedModelName),
                                    )
                                },
                                { settings ->
                                    activeConversation.value = activeConversation.value?.copy(settings = settings)
                                },
                                inputCollapsed,
                                false,
                                null,
                                inputBottomGap,
                                inputBottomGap,
                                { payload -> inputLayout.value = payload },
                                null,
                                null,
                                null,
                                codingSubscriptionReporter,
                                productTrackingReporter,
                                inputModifier,
                            )
                        }
                    }
                }
            }
        }
        // Declared last inside the root Box so toasts draw above the preview and chat.
        CozeToastHost()
    }

    // Read once into a local so the null check and the sheet content see the same message.
    val sheetMessage = actionSheetMessage.value
    if (sheetMessage != null) {
        CozeModalBottomSheet(
            { actionSheetMessage.value = null },
            bottomPadding = CozeTokens.Spacing.s6,
        ) {
            PreviewMessageActionSheet(
                message = sheetMessage,
                onReport = {
                    reportMessageId.value = sheetMessage.id
                    actionSheetMessage.value = null
                },
            )
        }
    }

    val reportTargetMessageId = reportMessageId.value
    if (reportTargetMessageId != null) {
        // toList hands the dialog a copy, so later realtime updates to messages do not change what
        // it shows.
        CodingProjectReportDialog(
            projectId,
            codingChatRepository,
            reportRepository,
            reportUiCapability,
            markdownRenderer,
            messages.toList(),
            reportProjectName,
            selectedMessageIds = listOf(reportTargetMessageId),
            messagesLoading = messagesLoading.value,
            messagesError = messagesError.value,
            onDismiss = { reportMessageId.value = null },
        )
    }

    if (shareSheetOpen.value) {
        PreviewShareSheet(
            projectId,
            projectInfo.value?.type,
            shareInfo.value,
            shareInfoLoading.value,
            shareInfoError.value,
            projectShareState.value,
            projectShareAccessLoading.value,
            projectShareAccessError.value,
            { _ ->
                if (shareInfo.value == null) {
                    refreshShareInfo(
                        projectId,
                        scope,
                        shareInfoError,
                        shareInfoLoading,
                        codingProjectRepository,
                        projectInfo,
                        shareInfo,
                    )
                }
            },
            {
                refreshProjectShareAccess(
                    projectId,
                    projectShareRequestGeneration,
                    scope,
                    projectShareAccessError,
                    projectShareState,
                    projectShareAccessLoading,
                    codingProjectRepository,
                    shareInfoError,
                    shareInfoLoading,
                    projectInfo,
                    shareInfo,
                )
            },
            { update ->
                updateProjectShare(
                    projectShareRequestGeneration,
                    scope,
                    projectShareState,
                    codingProjectRepository,
                    projectId,
                    update,
                )
            },
            {
                refreshShareInfo(
                    projectId,
                    scope,
                    shareInfoError,
                    shareInfoLoading,
                    codingProjectRepository,
                    projectInfo,
                    shareInfo,
                )
            },
            { url, _ -> copyCodingText(url) },
            shareImageSaving.value,
            { images ->
                scope.launch {
                    // The finally block clears the saving flag even if a save throws or the
                    // coroutine is cancelled, so the sheet never stays stuck in the saving state.
                    shareImageSaving.value = true
                    try {
                        images.forEach { saveCodingImage(it) }
                    } finally {
                        shareImageSaving.value = false
                    }
                }
            },
            { shareSheetOpen.value = false },
            {
                // The sheet closes before navigating to deploy.
                shareSheetOpen.value = false
                onOpenDeploy(projectId)
            },
        )
    }

    if (scaleSheetOpen.value) {
        PreviewScaleSheet(
            scaleSubmitting.value,
            { if (!scaleSubmitting.value) scaleSheetOpen.value = false },
            { spec ->
                val currentCpuCores = scaleCpuCores
                // Only a spec with more CPU cores than the current allocation swaps the sheet for
                // the upgrade dialog.
                if (currentCpuCores != null && spec.cpuCores > currentCpuCores) {
                    scaleSheetOpen.value = false
                    scaleUpUpgradeDialog.value = CodingScaleUpUpgradeDialogState(
                        spec,
                        scaleUpDialogContent(currentCpuCores),
                    )
                }
            },
        )
    }

    val upgradeDialog = scaleUpUpgradeDialog.value
    if (upgradeDialog != null) {
        val selectedSpec = upgradeDialog.selectedSpec
        val content = upgradeDialog.content
        val selectedCpuMilli = previewScaleSpecCpuMilli(selectedSpec.cpuCores)
        CodingScaleUpUpgradeDialog(
            selectedSpec,
            content,
            { scaleUpUpgradeDialog.value = null },
            {
                // The dialog state is cleared before the upgrade flow opens, so returning from it
                // does not show this dialog again.
                scaleUpUpgradeDialog.value = null
                onOpenUpgradeDialog(
                    previewScaleUpUpgradeRequest(selectedSpec, selectedCpuMilli, scaleCpuCores, content),
                    "preview_scale_up",
                )
            },
        )
    }

    if (miniProgramDialogOpen.value) {
        MiniProgramPreviewDialog(
            miniProgramChannel.value,
            miniProgramPreview.value,
            miniProgramPreviewLoading.value,
            { channel ->
                refreshMiniProgramPreview(
                    projectId,
                    scope,
                    miniProgramChannel,
                    miniProgramPreview,
                    miniProgramPreviewLoading,
                    codingProjectRepository,
                    channel,
                )
            },
            { copyCodingText(projectId) },
            miniProgramQrSaving.value,
            {
                val qrCode = miniProgramPreview.value?.qrCodeBase64
                // Nothing is saved for a missing or blank QR code, or while a previous save is
                // still running.
                if (qrCode != null && !qrCode.isBlank() && !miniProgramQrSaving.value) {
                    scope.launch {
                        miniProgramQrSaving.value = true
                        // The finally block clears the flag on failure or cancellation, which also
                        // unblocks closing the dialog.
                        try {
                            saveCodingImage(qrCode)
                        } finally {
                            miniProgramQrSaving.value = false
                        }
                    }
                }
            },
            { if (!miniProgramQrSaving.value) miniProgramDialogOpen.value = false },
        )
    }

    // Falls back to the channel's connectorId when the preview has no appId or has not loaded.
    var miniProgramQrShareId = miniProgramPreview.value?.appId ?: ""
    if (miniProgramQrShareId.isBlank()) {
        miniProgramQrShareId = miniProgramChannel.value.connectorId
    }
    val currentMiniProgramPreview = miniProgramPreview.value
    // The card counts as shown only while the dialog is open, the preview is Authorized, a QR
    // image is present and no preview error is set.
    val miniProgramQrVisible = miniProgramDialogOpen.value &&
        currentMiniProgramPreview?.status == CodingMiniProgramPreviewStatus.Authorized &&
        !currentMiniProgramPreview.qrCodeBase64.isNullOrBlank() &&
        currentMiniProgramPreview.previewError.isNullOrBlank()
    // Reports each shown QR card once per channel and share id.
    LaunchedEffect(miniProgramQrVisible, miniProgramChannel.value, miniProgramQrShareId) {
        // Example key: "Wechat:" followed by the share id. The same card is reported once per key;
        // changing the channel or share id produces a new key and a new report.
        val qrKey = miniProgramChannel.value.name + ":" + miniProgramQrShareId
        if (miniProgramQrVisible && reportedMiniProgramQrKey.value != qrKey) {
            reportedMiniProgramQrKey.value = qrKey
            productTrackingReporterState.value.safeReport(
                codingWorkSpaceActionEvent(
                    "show",
                    "qrcode_card",
                    projectId,
                    projectInfo.value?.type,
                    params = mapOf("share_id" to miniProgramQrShareId),
                ),
            )
        }
        // Clearing the key once the dialog is closed lets the next opening report the card again.
        if (!miniProgramDialogOpen.value) {
            reportedMiniProgramQrKey.value = null
        }
    }
}

// Full-size error state for the preview with a retry button; the message argument is not shown.
@Composable
internal fun PreviewErrorFrame(
    message: String,
    bottomPadding: Dp = 0.dp,
    onRetry: (() -> Unit)? = null,
) {
    // The bottom padding is taken from the full-size area before centering, so a bottomPadding of
    // 40dp lifts the centered content by 20dp.
    Column(
        modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsPrimaryText,
        ) {
            // 10dp of padding on each side plus the 20dp icon fills the 40dp surface exactly,
            // which keeps the icon centered.
            Icon(
                modifier = Modifier.padding(10.dp).size(20.dp),
                imageVector = Icons.Outlined.Warning,
                contentDescription = null,
            )
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = "无法显示预览",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s1))
        Text(
            text = "请检查网络后重试",
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6),
            color = SettingsMutedText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s6))
        CozeButton(
            modifier = Modifier.width(133.dp),
            size = ButtonSize.Default,
            onClick = onRetry,
        ) {
            Icon(
                imageVector = Icons.Outlined.Refresh,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Text(text = "重新加载")
        }
    }
}

// Shows the mini program QR codes side by side, or a status row while none are available.
@Composable
internal fun PreviewMiniProgramShareContent(
    qrCodes: List<CodingPreviewMiniProgramShareQRCode>,
    loading: Boolean,
) {
    // An empty list never draws the background row. The text only tells "still loading" apart from
    // "nothing to share".
    if (qrCodes.isEmpty()) {
        PreviewShareLinkRow(
            text = if (loading) "正在获取二维码..." else "暂无可分享二维码",
        )
        return
    }
    // Columns align at the top, so entries of different heights still start on the same line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = SettingsSubtleBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .padding(CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Every code gets weight 1f, so all codes split the width equally. Nothing limits how many
        // codes there are, so each added code narrows the others.
        qrCodes.forEach { qrCode ->
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                MiniProgramShareQrCode(qrCode.imageUrl)
                // Titles are limited to one ellipsized line, so a long title cannot wrap and make
                // its column taller than the rest.
                Text(
                    text = qrCode.title,
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Each reader returns the current value; reading it during composition makes the calling
 * composable recompose when that state changes.
 */
private fun readPreviewRect(state: MutableState<Rect>): Rect = state.value

private fun readPreviewChatMessage(state: MutableState<CodingChatMessage?>): CodingChatMessage? = state.value

private fun readPreviewTitle(state: MutableState<String>): String = state.value

private fun readPreviewFlagFirst(state: MutableState<Boolean>): Boolean = state.value

private fun readPreviewFlagSecond(state: MutableState<Boolean>): Boolean = state.value

private fun readPreviewUrl(state: MutableState<String?>): String? = state.value

/**
 * Takes a read-only State rather than MutableState, so only the value is read here.
 */
private fun readPreviewLoadingArtworkAlpha(state: State<Float>): Float = state.value

private fun readPreviewReadyFrameUrl(state: MutableState<String?>): String? = state.value

private fun readPreviewScaleSpec(state: MutableState<PreviewScaleSpec?>): PreviewScaleSpec? = state.value

private fun readPreviewShareExpiry(state: MutableState<CodingProjectShareExpiry?>): CodingProjectShareExpiry? = state.value

private fun readPreviewShareFlag(state: MutableState<Boolean>): Boolean = state.value

@Composable
internal fun MiniProgramLoadingQrCode() {
    // The 176 dp size minus an 8 dp border on both sides leaves 160 dp, exactly the image size, so
    // the artwork fills the space inside the border.
    Surface(
        modifier = Modifier.size(176.dp),
        shape = RoundedCornerShape(12.dp),
        color = SettingsCardBackground,
        border = BorderStroke(8.dp, SettingsBorderColor),
    ) {
        // Centres the image within that inner area.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize(),
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_coding_project_qrcode),
                contentDescription = "QRCode",
                modifier = Modifier.size(160.dp),
            )
        }
    }
}

internal fun sendPreviewMessage(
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

private fun dismissDialog(state: MutableState<Boolean>) {
    state.value = false
}

private fun confirmDialog(function: (String) -> Unit, s: String, state: MutableState<Boolean>) {
    state.value = false
    function(s)
}

private fun dismissScaleSheet(state: MutableState<Boolean>, state1: MutableState<Boolean>) {
    // The sheet stays open while a save is in progress.
    if (!state.value) {
        state1.value = false
    }
}

private fun saveScaleSpec(
    d: Double?,
    function: (Double) -> CodingScaleUpDialogContent?,
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    state1: MutableState<CodingScaleUpUpgradeDialogState?>,
    reporter: CodingProjectTechnicalReporter,
    state2: MutableState<CodingProjectInfo?>,
    repository: CodingProjectRepository,
    s: String,
    state3: MutableState<Boolean>,
    spec: PreviewScaleSpec,
) {
    // The spec is converted to milli-CPU before the upgrade check, so both the check and the
    // dialog content use the same milli-CPU value rather than cores.
    val previewScaleSpecCpuMilli = previewScaleSpecCpuMilli(spec.cpuCores)
    if (shouldOpenCodingScaleUpUpgradeDialog(d, previewScaleSpecCpuMilli)) {
        val state4 = resolveCodingScaleUpUpgradeDialogState(spec, function(previewScaleSpecCpuMilli))
        // If no upgrade dialog can be built, the sheet closes, an error toast is shown and nothing
        // is saved.
        if (state4 == null) {
            state.value = false
            CozeToastManager.showError("套餐权益加载失败，请稍后重试")
            return
        }
        // The scale sheet closes before the upgrade dialog state is set, and the save is not
        // attempted on this path.
        state.value = false
        state1.value = state4
    } else {
        // The save runs asynchronously; it receives the sheet and saving flags rather than this
        // function changing them.
        scope.launch {
            savePreviewScaleSpec(reporter, state2, repository, s, spec, state, state3)
        }
    }
}

private fun dismissScaleUpUpgradeDialog(state: MutableState<CodingScaleUpUpgradeDialogState?>) {
    state.value = null
}

private fun confirmScaleUpUpgrade(
    function: (Any, String) -> Unit,
    spec: PreviewScaleSpec,
    d: Double,
    d1: Double?,
    content: CodingScaleUpDialogContent,
    state: MutableState<CodingScaleUpUpgradeDialogState?>,
) {
    // The dialog is cleared before the request is sent, whatever the request's outcome.
    state.value = null
    function(codingScaleUpUpgradeRequest(spec.label, d, d1, content.targetLevel), "")
}

/**
 * The share sheet closes only when the copy succeeds; on failure it stays open so the user can
 * retry.
 */
private fun copyShareLink(function: (String) -> Boolean, s: String, state: MutableState<Boolean>) {
    if (function("https://code.preview.example/p/$s")) {
        CozeToastManager.showText("链接已复制")
        state.value = false
    } else {
        CozeToastManager.showText("复制失败，请重试")
    }
}

private fun saveQrCode(
    state: State<CodingProductTrackingReporter?>,
    s: String,
    scope: CoroutineScope,
    state1: MutableState<CodingMiniProgramPreview?>,
    state2: MutableState<Boolean>,
    state3: MutableState<CodingProjectInfo?>,
    state4: MutableState<CodingMiniProgramPreviewChannel>,
    function: (String, String) -> Unit,
) {
    val preview = state1.value
    val qrCodeBase64: String = preview?.qrCodeBase64 ?: ""
    // Nothing happens while a save is running or when there is no QR code; a missing preview
    // counts as a blank code.
    if (!state2.value && !qrCodeBase64.isBlank()) {
        val value = state.value
        val info = state3.value
        val type = info?.type
        val preview1 = state1.value
        val appId = preview1?.appId ?: ""
        // Without an app id the channel's connector id is reported as the share id.
        safeReport(
            value,
            codingWorkSpaceActionEvent(
                "click",
                "save_qrcode_button",
                s,
                type,
                "保存",
                action = mapOf("share_id" to if (appId.isBlank()) state4.value.connectorId else appId)
            )
        )
        // The click is reported before the image save starts, so it is sent even if the save
        // fails.
        scope.launch {
            saveQrCodeImage(function, qrCodeBase64, state2)
        }
    }
}

private fun dismissShareSheet(state: MutableState<Boolean>, state1: MutableState<Boolean>) {
    // The share sheet cannot be dismissed while a save is in progress.
    if (!state.value) {
        state1.value = false
    }
}

@Composable
private fun PreviewScaleSheet(saving: Boolean, onDismiss: () -> Unit, onSave: (PreviewScaleSpec) -> Unit) {
    // Selection resets to the first option whenever the sheet leaves and re-enters composition.
    var selectedSpec by remember { mutableStateOf(PreviewScaleSpec.options.first()) }
    CozeModalBottomSheet(onDismissRequest = onDismiss, bottomPadding = CozeTokens.Spacing.s6) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
        ) {
            Text(
                text = "开发态沙箱容量",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            )
            PreviewScaleSpec.options.forEach { spec ->
                val selected = spec == selectedSpec
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !saving) { selectedSpec = spec },
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    color = if (selected) SettingsPrimaryText else SettingsCardBackground,
                    border = BorderStroke(1.dp, SettingsBorderColor)
                ) {
                    PreviewScaleSpecItem(spec = spec, selected = selected)
                }
            }
            // Disabled while saving to prevent duplicate save requests.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = !saving,
                onClick = { onSave(selectedSpec) }
            ) {
                PreviewScaleSheetSaveLabel(saving)
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

// The preview screen's share-expiry bottom sheet, which lets the user pick how long a shared
// project stays accessible and confirm the choice.
@Composable
internal fun PreviewShareExpirySheet(
    expiry: CodingProjectShareExpiry?,
    onDismiss: () -> Unit,
    onSelect: (CodingProjectShareExpiry) -> Unit,
) {
    // The pick is kept locally and only reported on confirm, so tapping a row never calls
    // onSelect. Keying remember on expiry resets the draft whenever the caller passes a different
    // value.
    var draft by remember(expiry) { mutableStateOf(expiry) }
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = SettingsCardBackground,
        bottomPadding = CozeTokens.Spacing.s6,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text("公开访问有效期", color = SettingsPrimaryText, style = CozeTokens.Typography.lg18Medium)
            // One row for each enum entry, in declaration order.
            CodingProjectShareExpiry.entries.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickable { draft = option },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(option.label, color = SettingsPrimaryText, style = CozeTokens.Typography.base16, modifier = Modifier.weight(1f))
                    // The check mark follows the draft, not the committed expiry.
                    if (option == draft) {
                        Icon(CozeIcons.check, contentDescription = "已选择", tint = SettingsPrimaryText, modifier = Modifier.size(20.dp))
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                // Cancel just dismisses, dropping the draft and leaving the caller's expiry
                // unchanged.
                CozeButton(onClick = onDismiss, variant = ButtonVariant.Outline, modifier = Modifier.weight(1f)) {
                    Text("取消")
                }
                // Confirm stays disabled while no option is chosen, which happens when expiry
                // starts as null and nothing is tapped, so onSelect only ever receives a non-null
                // value.
                CozeButton(onClick = { draft?.let(onSelect) }, enabled = draft != null, modifier = Modifier.weight(1f)) {
                    Text("确定")
                }
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

/**
 * Composable getter with no backing field, so each read re-reads settingsActionBackground.
 */
private val PreviewSharePrimaryBackground: Color
    @Composable get() = SettingsActionBackground
