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
    usageTipsState: StateFlow<UsageTipsState>? = null,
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

    Box(modifier = Modifier.fillMaxSize().background(settingsPageBackground)) {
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
                    .background(settingsCardBackground),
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
                                    .padding(bottom = CozeTokens.Spacing.S3)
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
            bottomPadding = CozeTokens.Spacing.S6,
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
