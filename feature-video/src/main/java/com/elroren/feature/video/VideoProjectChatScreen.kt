/*
 * Builds a video project's chat page from one per-project state holder that two loaders fill: the
 * project's conversation list and the agent profile with the admin flag. The active conversation
 * id picks the chat session, which is closed when replaced. The session feeds an input area model
 * with voice, personal-asset-library and submit plug-ins, and the model is bound back to the
 * session. The content is drawn by the capability, with a top bar and, for an empty conversation,
 * a paged inspiration list. A bottom sheet manages conversations, and each successful change there
 * bumps a request id that reloads the list.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.ChatRepository
import com.elroren.domain.conversation.ChatVideoOptions
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.report.ProjectReportTarget
import com.elroren.domain.report.ProjectReportType
import com.elroren.domain.report.ReportRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.domain.video.VideoProjectRepository
import com.elroren.inputarea.AssetDetailMutation
import com.elroren.inputarea.AssetDetailTarget
import com.elroren.inputarea.AssetLibraryPlugin
import com.elroren.inputarea.AssetLibraryPluginOptions
import com.elroren.inputarea.MutationAwareAssetLibraryDataSource
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VideoProjectInputAreaModel
import com.elroren.inputarea.VideoProjectInputAreaOptions
import com.elroren.inputarea.VideoProjectSubmitInputAreaPlugin
import com.elroren.inputarea.VideoProjectSubmitInputAreaPluginOptions
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The chat page of a video project: the project's conversations (the active one is the given
 * conversation, else the first the project lists), the active conversation's chat session drawn by
 * the capability's Content with the project's input area, and a top bar with back, the
 * conversation title and the conversation list's unread count. The page reports itself ready for
 * other overlays once the conversation is ready.
 */
@Composable
fun VideoProjectChatScreen(
    capability: VideoChatUiCapability,
    onAutoBack: () -> Unit,
    repository: ChatRepository,
    videoProjectRepository: VideoProjectRepository,
    commerceRepository: CommerceRepository,
    globalUnreadCount: Long,
    reportRepository: ReportRepository,
    currentUserId: String,
    currentUserName: String,
    onSenderClick: (VideoChatSenderNavigationRequest) -> Unit,
    assetSpaceRepository: FileTransferRepository,
    projectId: String,
    workspaceId: String,
    tokenProvider: suspend () -> String,
    hotWordsProvider: suspend () -> List<String>,
    isConversationReady: Boolean,
    initialDraft: InputDraft?,
    conversationId: String,
    targetMessageId: String,
    targetMessageTimeMs: Long,
    onCreateProject: () -> Unit,
    onPreview: (String) -> Unit,
    onOpenSpecialEffects: (String) -> Unit,
    onVoiceAgent: (String, String) -> Unit,
    onNavigateAssetSelect: (String, String) -> Unit,
    onGenerateManualStoryboard: (String, String, String, String?, Map<String, String>) -> Unit,
    onSavePreviewFrame: (String) -> Unit,
    onPreviewSavedAsset: (String, String) -> Unit,
    onOpenAttachment: (VideoChatAttachmentRoute, String?) -> Unit,
    deviceRepository: DeviceRepository,
    executionEnvRepository: ConversationExecutionEnvironmentRepository,
    shareQueryContext: String,
    onShareMessage: (suspend (String) -> VideoChatSystemShareResult)?,
    shareSource: String?,
    onGlobalUnreadRefresh: () -> Unit,
    onAvatarClick: () -> Unit,
    onShowUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    showUsageTipsHost: Boolean,
    usageTipsStateFlow: StateFlow<UsageTipsState>,
    onOpenUsageTipsDetail: (UsageTipsAction) -> Unit,
    onShowAssetDetail: (AssetDetailTarget, (AssetDetailMutation) -> Unit) -> Unit,
    onOpenTemplateDetail: (String, String, String) -> Unit,
    performanceAnalyticsReporter: VideoProductTrackingReporter,
    inputDraftPersistenceStorage: DraftPersistenceStorage,
    isNetworkConnected: suspend () -> Boolean,
    blocksUsageTipsInteractions: Boolean,
    onInteractionSurfaceReady: (Boolean) -> Unit,
    actionExecution: com.elroren.ui.architecture.diagnostics.ActionExecutionContract?,
    sessionInitializationReporter: VideoSessionReadTechnicalReporter,
    conversationMutationReporter: VideoProjectConversationMutationReporter,
    dataLoadReporter: VideoDataLoadTechnicalReporter,
    mediaReporter: VideoMediaTechnicalReporter,
    technicalSessionInitializationReporter: VideoSessionInitializationTechnicalReporter,
) {
    // Keyed only on projectId, so the conversation and target message arguments are read on the
    // first composition for a project; later changes to them for the same project do not reset
    // this state.
    val state = remember(projectId) {
        VideoProjectChatScreenState(conversationId, targetMessageId, targetMessageTimeMs)
    }
    // Both callbacks are read through these holders from lambdas handed to the remembered session,
    // so the session always calls the latest values rather than those of its first composition.
    val currentIsNetworkConnected by rememberUpdatedState(isNetworkConnected)
    val currentOnGlobalUnreadRefresh by rememberUpdatedState(onGlobalUnreadRefresh)

    // The project's conversations; a retry bumps conversationsRequestId. Without a conversation of
    // its own the page opens the first one the project lists.
    LaunchedEffect(videoProjectRepository, projectId, state.conversationsRequestId) {
        // The flag is cleared after the call whether it succeeds or fails, so the sheet's loading
        // indicator never stays on after a finished request.
        state.conversationsLoading = true
        // A failure keeps the previous list, unread counts and active conversation, and only sets
        // the two error fields.
        videoProjectRepository.listProjectConversations(projectId)
            .onSuccess { conversations ->
                state.projectConversations.clear()
                // The list is cleared and refilled, so each load replaces the conversations and
                // never merges with an older list.
                state.projectConversations.addAll(conversations)
                // Maps conversation id to unread count. If an id appears twice, associate keeps
                // the last entry's count, and totalUnread below reads from this map.
                state.conversationUnreadState =
                    VideoProjectConversationUnreadState(conversations.associate { it.id to it.unreadCount })
                // Both error fields are cleared on success, so a retry that works removes the
                // sheet's error display.
                state.conversationsError = null
                state.conversationsLoadError = null
                // Only filled when nothing is active yet, so a selected or newly created
                // conversation survives reloads. After the active one is deleted, the id is null
                // again and the first listed conversation is taken. An empty list leaves it null.
                if (state.activeConversationId == null) {
                    state.activeConversationId = conversations.firstOrNull()?.id
                }
                // Looked up again on every load, so a rename shows after reload. If the active id
                // is not in the list the name is null, and the top bar falls back to the session's
                // title.
                state.activeConversationName =
                    conversations.firstOrNull { it.id == state.activeConversationId }?.name
            }
            .onFailure { throwable ->
                state.conversationsError = throwable.message ?: "对话列表加载失败"
                // The sheet receives this throwable alongside the text from the line above.
                state.conversationsLoadError = throwable
            }
        state.conversationsLoading = false
    }
    // Runs once per project and repository, independent of conversation reloads. A failure of
    // either call leaves the earlier value in place.
    LaunchedEffect(videoProjectRepository, projectId) {
        // The agent's name and avatar fall back to empty strings in the content request while this
        // profile is null.
        videoProjectRepository.getVideoAgentProfile().onSuccess { profile -> state.videoAgentProfile = profile }
        // Passed to the conversation management sheet.
        videoProjectRepository.isProjectAdmin(projectId).onSuccess { admin -> state.isProjectAdmin = admin }
    }

    // Null before the list arrives, when the list is empty, or when the active id is not in the
    // list.
    val activeConversation = state.projectConversations.firstOrNull { it.id == state.activeConversationId }
    // The chat session is the active conversation's session, else the project's own.
    val sessionId = activeConversation?.let { videoChatSessionId(it, fallbackProjectId = projectId) } ?: projectId
    // The network check and mark-read callbacks go through the updated-state holders above, so
    // they stay current even if the session outlives a recomposition.
    val session = capability.rememberSession(
        VideoChatSessionRequest(
            sessionId = sessionId,
            attachmentProjectId = projectId,
            conversationId = state.activeConversationId,
            repository = repository,
            conversationExecutionEnvironmentRepository = executionEnvRepository,
            initialTargetMessageId = state.targetMessageId.orEmpty(),
            initialTargetMessageTimeMillis = state.targetMessageTimeMillis,
            shareQuery = shareQueryContext,
            isNetworkConnected = { currentIsNetworkConnected() },
            onSendPreflightError = CozeToastManager::showError,
            onMarkReadSuccess = { currentOnGlobalUnreadRefresh() },
            actionExecution = actionExecution,
            readTechnicalReporter = sessionInitializationReporter,
            initializationTechnicalReporter = technicalSessionInitializationReporter,
        ),
    )
    // Closes each session when a new session instance replaces it or when the screen leaves
    // composition.
    DisposableEffect(session) {
        onDispose { session.close() }
    }
    // Drives the error toast, the empty-state check, the fallback title and the content.
    val sessionState = capability.observeSessionState(session)

    // Picked attachments reach the current input area through this holder.
    val inputAreaModelRef = remember(session) { mutableStateOf<InputAreaModel?>(null) }
    // Coroutines launched here are cancelled when the screen leaves composition, including pending
    // conversation changes and inspiration loads.
    val scope = rememberCoroutineScope()
    // Voice input recognizes through the ASR token and hot words the launcher provides.
    val platformActions = capability.rememberPlatformActions(
        { candidate -> scope.launch { appendCandidateAttachment(candidate, inputAreaModelRef) } },
        CozeToastManager::showError,
        tokenProvider,
        hotWordsProvider,
    )
    // Rebuilt when the platform factory or the session id changes. The lambda returns the session
    // id of the composition in which the plug-in was created, which the sessionId key keeps
    // current. It is null when the platform offers no voice factory.
    val voicePlugin = remember(platformActions.createVoicePlugin, sessionId) {
        platformActions.createVoicePlugin?.invoke { sessionId }
    }
    // The personal asset library in the input area: local files come through the platform
    // picker, and an asset's detail page is the launcher's, whose edits come back as mutations.
    val assetFilePickerBroker = remember { VideoAssetLibraryFilePickerBroker() }
    // The broker's deliver and fail are the picker's result and error callbacks, and its pick is
    // what the asset library data source calls.
    val assetFilePickerActions = rememberVideoPersonalAssetLibraryPlatformActions(
        assetFilePickerBroker::deliver,
        assetFilePickerBroker::fail,
    )
    // Reassigned on every composition so the remembered broker always triggers the latest platform
    // picker action.
    assetFilePickerBroker.request = assetFilePickerActions.requestLocalFiles
    // Keyed on the active conversation id because the id is captured below as a fixed string;
    // without that key the data source would keep an earlier conversation.
    val assetLibraryDataSource = remember(videoProjectRepository, sessionId, state.activeConversationId) {
        // A missing active conversation becomes an empty string.
        val activeConversationId = state.activeConversationId.orEmpty()
        // The wrapper's onMutation is what the asset detail callback below receives, so edits made
        // on the launcher's detail page reach this data source.
        MutationAwareAssetLibraryDataSource(
            VideoAssetLibraryDataSource(
                videoProjectRepository,
                { sessionId },
                { activeConversationId },
                assetFilePickerBroker::pick,
            ),
        )
    }
    // Recreated with each new data source or session id, which in turn recreates the input area
    // model below.
    val assetLibraryPlugin = remember(assetLibraryDataSource, sessionId) {
        AssetLibraryPlugin(
            AssetLibraryPluginOptions(
                dataSource = assetLibraryDataSource,
                getSessionId = { sessionId },
                onOpenAssetDetail = { target -> onShowAssetDetail(target, assetLibraryDataSource::onMutation) },
            ),
        )
    }
    // Usage tips show only where the launcher hosts them, and take no action while another
    // overlay blocks them.
    val currentBlocksUsageTips by rememberUpdatedState(blocksUsageTipsInteractions)
    // Only these keys rebuild the model. A changed initialDraft, usage tips host flag or tips flow
    // is picked up only when one of the keys also changes. Uploads that return null become an
    // empty list. Without the tips host, the model gets its own default tips state, and tip
    // actions are dropped while another overlay blocks them.
    val inputAreaModel = remember(session, projectId, inputDraftPersistenceStorage, voicePlugin, assetLibraryPlugin) {
        VideoProjectInputAreaModel(
            VideoProjectInputAreaOptions(
                initialDraft = initialDraft ?: InputDraft(),
                sessionId = { sessionId },
                projectId = { projectId },
                dependencies = InputAreaSceneDependencies(
                    albumDataSource = platformActions.albumDataSource,
                    useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
                    filePickerDataSource = platformActions.filePickerDataSource,
                    uploadAttachments = { files -> session.uploadInputAreaAttachments(files).orEmpty() },
                    draftStorage = inputDraftPersistenceStorage,
                ),
                voicePlugin = voicePlugin,
                extraPlugins = listOf(
                    assetLibraryPlugin,
                    VideoProjectSubmitInputAreaPlugin(
                        VideoProjectSubmitInputAreaPluginOptions({ payload, draft, context ->
                            session.sendInputAreaPayload(
                                payload,
                                ChatVideoOptions(context.settings.model, context.settings.ratio, draft.toChatVideoAssets()),
                            )
                        }),
                    ),
                ),
                usageTipsState = if (showUsageTipsHost) usageTipsStateFlow else MutableStateFlow(UsageTipsState()),
                onUsageTipsAction = { action -> if (!currentBlocksUsageTips) onOpenUsageTipsDetail(action) },
            ),
        )
    }
    // Updated on every composition so attachments picked through the platform actions are appended
    // to the current model.
    inputAreaModelRef.value = inputAreaModel
    // The session keeps the input area for its mentions and quotes while both stand; the submit
    // plug-in above sends through the session.
    DisposableEffect(session, inputAreaModel) {
        // The returned function unbinds. Compose runs the old pair's dispose before binding a new
        // session or model pair, and again when the screen leaves.
        val unbind = session.bindInputAreaModel(inputAreaModel)
        onDispose { unbind() }
    }
    // Also runs on the first composition, so the launcher hears the initial readiness as well as
    // each change.
    LaunchedEffect(isConversationReady) {
        onInteractionSurfaceReady(isConversationReady)
    }
    // Fires only when the message changes to a new non-null value; the same message appearing
    // twice in a row does not toast again.
    LaunchedEffect(sessionState.errorMessage) {
        sessionState.errorMessage?.let(CozeToastManager::showError)
    }
    // The empty conversation's inspirations, a page at a time: 换一换 asks for the next page, and
    // for the first again once the last has come.
    fun loadInspirations() {
        // Drops a request while one is running. The flag is set before launching, so a second tap
        // in the same frame is ignored too.
        if (state.inspirationsLoading) return
        state.inspirationsLoading = true
        scope.launch {
            // The cursor is sent only while more pages remain. Once a page reports hasMore false,
            // the next refresh sends null and starts from the first page again.
            videoProjectRepository.listVideoInspirations(state.inspirationNextCursor.takeIf { state.inspirationHasMore })
                .onSuccess { page ->
                    state.videoInspirations.clear()
                    state.videoInspirations.addAll(page.items)
                    state.inspirationNextCursor = page.nextCursor
                    state.inspirationHasMore = page.hasMore
                }
            // Reset whether or not the call succeeded; a failure keeps the items already shown.
            state.inspirationsLoading = false
        }
    }
    // Counts as empty only after loading ends, so inspirations are not fetched while the first
    // messages are still loading.
    val conversationEmpty = sessionState.messages.isEmpty() && !sessionState.isLoading
    // Loads only when the conversation turns empty and no page is held yet. Returning to an empty
    // conversation reuses the page already loaded.
    LaunchedEffect(conversationEmpty) {
        if (conversationEmpty && state.videoInspirations.isEmpty()) loadInspirations()
    }

    // Comes only from the last loaded conversation list, so it changes when that list reloads.
    val unreadCount = state.conversationUnreadState.totalUnread
    Box(modifier = Modifier.fillMaxSize()) {
        // Both the search action and the top bar's list button open the conversation sheet. When
        // the target message is consumed, the target fields are cleared so it is not applied
        // again. Video project file metadata falls back to an empty duration and the attachment's
        // thumbnail when the editor project cannot be loaded.
        capability.Content(
            VideoChatContentRequest(
                session = session,
                state = sessionState,
                inputAreaModel = inputAreaModel,
                targetMessageId = state.targetMessageId,
                inputViewportShiftKey = 0,
                currentUserId = currentUserId,
                currentUserName = currentUserName,
                videoAgentName = state.videoAgentProfile?.name.orEmpty(),
                videoAgentAvatarUrl = state.videoAgentProfile?.avatarUrl.orEmpty(),
                onSenderClick = onSenderClick,
                onBack = onAutoBack,
                onOpenSearch = { state.conversationSheetOpen = true },
                onOpenAttachment = { onOpenAttachment(it, sessionId) },
                onCopyText = platformActions.copyText,
                onShareText = platformActions.shareText,
                onTargetMessageConsumed = {
                    state.targetMessageId = null
                    state.targetMessageTimeMillis = 0L
                },
                onShowText = CozeToastManager::showText,
                onShowError = CozeToastManager::showError,
                topBarContent = {
                    VideoProjectChatTopBar(
                        capability = capability,
                        title = state.activeConversationName ?: sessionState.title,
                        unreadCount = unreadCount,
                        onBack = onAutoBack,
                        onOpenConversations = { state.conversationSheetOpen = true },
                    )
                },
                emptyStateContent = {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // Weight 1 lets the empty state take the free height and pushes the
                        // inspirations to the bottom.
                        VideoProjectEmptyState(avoidanceOffset = 0.dp, modifier = Modifier.weight(1f))
                        // Clicking an item dispatches its prompt into the input area model
                        // captured in this composition.
                        VideoProjectInspirationSection(
                            inspirations = state.videoInspirations,
                            isLoading = state.inspirationsLoading,
                            onRefresh = { loadInspirations() },
                            onItemClick = { scope.launch { dispatchInspirationPrompt(inputAreaModel, it) } },
                            modifier = Modifier.padding(CozeTokens.Spacing.app(16)),
                        )
                    }
                },
                reportRepository = reportRepository,
                reportTarget = ProjectReportTarget(ProjectReportType.Space, projectId),
                loadVideoProjectFileMetadata = { attachment: MessageAttachment ->
                    videoProjectRepository.getVideoEditorProject(attachment.uri)
                        .map { project -> VideoChatVideoProjectFileMetadata(project.durationLabel, project.coverUrl) }
                        .getOrElse { VideoChatVideoProjectFileMetadata("", attachment.thumbUrl.orEmpty()) }
                },
                onShareMessage = onShareMessage,
                deviceRepository = deviceRepository,
                contentBackground = CozeTheme.colorScheme.bg2,
                inputContainerColor = CozeTheme.colorScheme.bg2,
                inputRootMinHeight = 56.dp,
                inputExpandedBottomPadding = CozeTokens.Spacing.s3,
                inputPreemptiveImeBottomPadding = 0.dp,
                inputAnimateExpansion = true,
                inputImeAction = ImeAction.Send,
                onInputExpandedChanged = {},
                onInputAddPanelOpenChanged = {},
            ),
        )
        // The sheet exists only while open, and dismissing it just clears the flag.
        if (state.conversationSheetOpen) {
            // Incrementing the request id restarts the conversation-loading effect, which reloads
            // the list, the unread counts and the active name.
            fun reload() = state.conversationsRequestId++
            CozeModalBottomSheet(onDismissRequest = { state.conversationSheetOpen = false }) {
                // Only conversations whose unread count is above zero are passed as unread.
                VideoProjectConversationManagementSheet(
                    state.projectConversations, state.activeConversationId.orEmpty(),
                    state.conversationUnreadState.unreadCounts.filterValues { it > 0 }.keys,
                    state.conversationSearchText, state.conversationsLoading, state.conversationsError,
                    state.renamingConversationId, state.renameText, state.isProjectAdmin,
                    onSearchTextChange = { state.conversationSearchText = it },
                    onCreate = {
                        scope.launch {
                            // On success the new conversation becomes active, the sheet closes,
                            // and a reload brings it into the list so its name and session can be
                            // resolved. On failure nothing changes and the sheet stays open.
                            createProjectConversation(videoProjectRepository, projectId).onSuccess {
                                state.activeConversationId = it.id
                                state.conversationSheetOpen = false
                                reload()
                            }
                        }
                    },
                    onRetry = { reload() },
                    onSelect = {
                        state.activeConversationId = it.id
                        state.activeConversationName = it.name
                        state.conversationSheetOpen = false
                    },
                    onTogglePin = {
                        scope.launch { ToggleProjectConversationPin(videoProjectRepository, it)().onSuccess { reload() } }
                    },
                    onDelete = { conversation ->
                        scope.launch {
                            // Deleting the active conversation clears the active id, so the reload
                            // makes the first remaining conversation active, or none if the list
                            // is empty.
                            deleteProjectConversation(videoProjectRepository, conversation).onSuccess {
                                if (state.activeConversationId == conversation.id) state.activeConversationId = null
                                reload()
                            }
                        }
                    },
                    onStartRename = {
                        state.renamingConversationId = it.id
                        state.renameText = it.name
                    },
                    onRenameTextChange = { state.renameText = it },
                    onConfirmRename = { id ->
                        state.renamingConversationId = null
                        scope.launch { RenameProjectConversation(videoProjectRepository, id, state.renameText)().onSuccess { reload() } }
                    },
                    onCancelRename = { state.renamingConversationId = null },
                    throwable = state.conversationsLoadError,
                )
            }
        }
    }
}

/** Back, the conversation's title and the conversation list with its unread count. */
@Composable
private fun VideoProjectChatTopBar(
    capability: VideoChatUiCapability,
    title: String,
    unreadCount: Int,
    onBack: () -> Unit,
    onOpenConversations: () -> Unit,
) {
    // The title takes the remaining width between two fixed 24 dp icons, and a long title is cut
    // to one line with an ellipsis.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier.size(24.dp).cozeClickable(onClick = onBack),
        )
        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(horizontal = CozeTokens.Spacing.s2),
            style = CozeTokens.Typography.base16,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The badge text is the count only when it is positive. For example, 3 shows "3", while 0
        // or a negative count passes null, which draws no number.
        capability.MenuButtonWithUnread(
            icon = CozeIcons.messageCircle,
            unreadCount = unreadCount.takeIf { it > 0 }?.toString(),
            contentDescription = "对话列表",
            onClick = onOpenConversations,
            modifier = Modifier.size(24.dp),
            visualMode = VideoChatUnreadBadgeVisualMode.Count,
        )
    }
}
