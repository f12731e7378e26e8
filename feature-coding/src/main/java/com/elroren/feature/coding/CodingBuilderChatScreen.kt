/*
 * Assembles the builder chat page for one project from a state holder, a set of local mutable
 * states and a message queue store. Keyed effects load the project on entry, refresh conversations
 * each time the page becomes active, and reload messages and the queue when the active
 * conversation changes. A further effect sends the handed-over prompt a single time.
 * CodingBuilderChatScreenContent receives these states and mutates them. Conditional sheets for
 * the conversation drawer, message actions, version rollback and reporting are drawn after it,
 * driven by the same states. Most work runs in the composition's coroutine scope through top-level
 * helpers that take the states as parameters.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.domain.coding.CodingCommitHistoryRepository
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.domain.coding.CodingProjectType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.FileReferenceTechnicalReporter
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.ui.components.actionsheet.ActionSheetItem
import com.elroren.ui.components.actionsheet.CozeActionSheet
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.web.contract.ExternalWebPageConfig
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The builder chat page of one project: it loads the project, its conversations (the selection
 * persisted per user and project) and the selected conversation's messages into [stateHolder],
 * keeps the message queue of the selected conversation, sends the handed-over first prompt once,
 * and renders it all through [CodingBuilderChatScreenContent].
 *
 * The route hands some values in slots named for other uses; the names are kept, their meaning is:
 * isNew – the page is active (foreground, host and network up); conversationId – the signed-in
 * user's id; brandMarkTitle and brandMarkDescription – the cached project name and avatar;
 * composerMaxInputLength – the global unread count; onComposerNewChat – refreshes the global
 * unread count; onComposerOpenLink – marks a home conversation read; composerExtensions – the
 * first prompt to send;
 * restoreDraft – the project's initial context; onTitleUpdate and onLoadProjectSuggestions – the
 * voice input's token and hot words; readOnlyMode and showUsageTips – whether custom models and
 * plan mode are on; composerPlaceholder and rateLimitText – the user's name and avatar;
 * onProjectSuggestionSelected – opens an outside link; onComposerPlaceholderVisibilityChanged –
 * tells the route when the page is ready.
 */
@Composable
internal fun CodingBuilderChatScreen(
    codingChatRepository: CodingChatRepository,
    codingProjectRepository: CodingProjectRepository,
    reportRepository: ReportRepository,
    inputPlatformActionsProvider: CodingInputPlatformActionsProvider,
    markdownRenderer: CozeMarkdownRenderer,
    reportUiCapability: CodingProjectReportUiCapability,
    commitHistoryRepository: CodingCommitHistoryRepository?,
    authRepository: AuthRepository?,
    projectId: String,
    isNew: Boolean,
    conversationId: String?,
    persistService: CodingConversationPersistService?,
    onBackHome: () -> Unit,
    onOpenProfile: (String) -> Unit,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String, String) -> Unit,
    onOpenCommitHistory: (String) -> Unit,
    onOpenMembers: (String) -> Unit,
    onOpenExternalPage: (ExternalWebPageConfig) -> Boolean,
    onUpgradeRequested: ((UpgradeDialogRequest, String) -> Unit)?,
    onUploadFile: ((CodingChatPromptBlock.UploadFile) -> Unit)?,
    pageTitle: String,
    emptyStateTitle: String,
    emptyStateDescription: String,
    brandMarkTitle: String?,
    brandMarkDescription: String?,
    composerMaxInputLength: Int,
    onComposerNewChat: (() -> Unit)?,
    onComposerOpenLink: ((String) -> Unit)?,
    onComposerStreamingStop: (() -> Unit)?,
    composerDraft: InputDraft?,
    composerExtensions: List<ChatInputPromptBlock>?,
    restoreDraft: CodingInitialProjectContext?,
    composerDraftStorage: DraftPersistenceStorage?,
    onTitleUpdate: (suspend () -> String?)?,
    onLoadProjectSuggestions: (suspend () -> List<String>)?,
    readOnlyMode: Boolean,
    showUsageTips: Boolean,
    usageTipsState: StateFlow<UsageTipsState>?,
    onUsageTipsAction: ((UsageTipsAction) -> Unit)?,
    onUsageTipsDismiss: (() -> Unit)?,
    onUsageTipsShown: (() -> Unit)?,
    composerPlaceholder: String?,
    rateLimitText: String?,
    onProjectSuggestionSelected: ((String) -> Unit)?,
    fileReferenceReporter: FileReferenceTechnicalReporter?,
    onComposerPlaceholderVisibilityChanged: ((Boolean) -> Unit)?,
    subscriptionReporter: CodingSubscriptionReporter?,
    productTrackingReporter: CodingProductTrackingReporter?,
    stateHolder: CodingBuilderChatScreenState?,
    onCreateProject: (() -> Unit)? = null,
    onCreateSkill: (() -> Unit)? = null,
) {
    // A holder passed in belongs to the caller. Without one, a new state is made each time the
    // project id changes.
    val state = stateHolder ?: remember(projectId) { CodingBuilderChatScreenState(projectId) }
    val scope = rememberCoroutineScope()
    // An empty id is used when no user id is given, and persistence calls receive it as is.
    val userId = conversationId.orEmpty()
    val conversationPersistService = persistService ?: remember { UnsavedCodingConversationPersistService }
    val reporter = productTrackingReporter ?: CodingProductTrackingReporter.None
    // These holders let coroutines and callbacks started earlier call the latest reporter and read
    // callbacks. A missing callback becomes a no-op.
    val productTrackingReporterState = rememberUpdatedState(reporter)
    val currentOnHomeConversationReadState = rememberUpdatedState<(String) -> Unit>(onComposerOpenLink ?: {})
    val currentOnGlobalUnreadRefreshState = rememberUpdatedState<() -> Unit>(onComposerNewChat ?: {})
    // States keyed on projectId are reset when the project changes. Those remembered without a
    // key, below, carry over to the next project.
    val projectInfoErrorState = remember(projectId) { mutableStateOf<String?>(null) }
    val collaboratorCountState = remember(projectId) { mutableStateOf(0) }
    val conversationsLoadingState = remember(projectId) { mutableStateOf(false) }
    val conversationsErrorState = remember(projectId) { mutableStateOf<String?>(null) }
    val deletedConversationNoticeState = remember(projectId) { mutableStateOf<BuilderDeletedConversationNotice?>(null) }
    val readAckInFlightKeysState = remember(projectId) { mutableStateOf<Set<String>>(emptySet()) }
    // Stays null until the persisted flag is read, and the banner needs false. An unread flag
    // therefore hides the banner.
    val onboardingDismissedState = remember(projectId) { mutableStateOf<Boolean?>(null) }
    val collaborationSheetOpenState = remember { mutableStateOf(false) }
    val reportInitialMessageIdsState = remember { mutableStateOf<List<String>>(emptyList()) }
    val showReportDialogState = remember { mutableStateOf(false) }
    val drawerOpenState = remember { mutableStateOf(false) }
    val builderInputModelState = remember { mutableStateOf<InputAreaModel?>(null) }
    val restoringVersionState = remember { mutableStateOf(false) }
    val sendingMessageState = remember { mutableStateOf(false) }
    val inputAvoidanceOffsetPxState = remember { mutableStateOf(0f) }
    val messageActionTargetState = remember { mutableStateOf<BuilderMessageActionTarget?>(null) }
    val rollbackVersionState = remember { mutableStateOf<CodingChatVersion?>(null) }
    // Null until the project loads, and canAddMember requires true.
    val projectIsOwnerState = remember(projectId) { mutableStateOf<Boolean?>(null) }
    // Read through derivedStateOf, so only a change of canScrollForward recomposes readers of the
    // scroll-to-bottom flag.
    val showScrollToBottomState = remember(state) { derivedStateOf { state.messageListState.canScrollForward } }

    val projectInfo = state.projectInfo.value
    val activeConversationId = state.activeConversationId.value
    // When the active id matches no loaded conversation, such as before the list arrives, a
    // placeholder conversation with that id and the empty-state title is used.
    val activeConversation = state.conversations.firstOrNull { it.id == activeConversationId }
        ?: BuilderConversation(id = activeConversationId, title = emptyStateTitle)
    // One store per project and conversation. Switching conversations creates a new store, and the
    // DisposableEffect below closes the old one.
    val messageQueueStore = remember(projectId, activeConversationId) {
        CodingBuilderMessageQueueStore(scope, DefaultCodingBuilderMessageQueueActor(codingChatRepository, projectId, activeConversationId))
    }
    val messageQueueState = messageQueueStore.state.collectAsState()
    DisposableEffect(messageQueueStore) { onDispose { messageQueueStore.close() } }
    // Queue effects are collected while this store is current and passed to the tracking collector
    // with the latest reporter and project info.
    LaunchedEffect(messageQueueStore) {
        messageQueueStore.effects.collect(CodingBuilderMessageQueueEffectCollector(productTrackingReporterState, projectId, state.projectInfo))
    }
    val messageState = state.messageState.value
    // The active group depends on whether the conversation is running, so the chat items are
    // rebuilt when either the messages or that key changes.
    val activeGroupKey = messageState.messages.activeBuilderGroupKey(activeConversation.running)
    val chatItems = remember(messageState.messages, activeGroupKey) {
        messageState.messages.toBuilderChatListItems(activeGroupKey)
    }
    val isProjectMuted = projectInfo?.isMuted == true

    // Missing token and hot-word providers give an empty string and an empty list.
    val platformActions = inputPlatformActionsProvider.rememberActions(
        CozeToastManager::showError,
        { onTitleUpdate?.invoke().orEmpty() },
        { onLoadProjectSuggestions?.invoke().orEmpty() },
    )
    // Rebuilt for each conversation. The plug-in reads the conversation id through a lambda that
    // returns the id captured for it.
    val voicePlugin = remember(platformActions.createVoicePlugin, activeConversationId) {
        platformActions.createVoicePlugin?.invoke { activeConversationId }
    }
    // useSystemPhotoPicker is not a key, so a change in it alone does not rebuild the
    // dependencies.
    val inputDependencies = remember(platformActions.albumDataSource, platformActions.filePickerDataSource, composerDraftStorage) {
        InputAreaSceneDependencies(
            albumDataSource = platformActions.albumDataSource,
            useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
            filePickerDataSource = platformActions.filePickerDataSource,
            draftStorage = composerDraftStorage,
        )
    }

    // Binds the page's states to the top-level refresh so that effects and callbacks can call it
    // without arguments.
    fun refreshConversations() = refreshConversations(
        projectId = projectId,
        conversations = state.conversations,
        scope = scope,
        activeConversationId = state.activeConversationId,
        conversationsLoading = conversationsLoadingState,
        conversationsError = conversationsErrorState,
        repository = codingChatRepository,
        userId = userId,
        conversationPersistService = conversationPersistService,
        versionRestoreSuppressedMessageIds = state.versionRestoreSuppressedMessageIds,
        followLatestMessage = state.followLatestMessage,
        messageState = state.messageState,
        deletedConversationNotice = deletedConversationNoticeState,
        readAckInFlightKeys = readAckInFlightKeysState,
        currentOnHomeConversationRead = currentOnHomeConversationReadState,
        currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefreshState,
    )

    // Runs once per project. Onboarding is read and members are counted whether or not the project
    // loaded. A failed member request leaves the count at 0. The ready signal is sent last, after
    // the loads have finished.
    LaunchedEffect(projectId) {
        CodingBuilderProjectInfoLoader(codingProjectRepository, projectId)()
            .onSuccess { info ->
                state.projectInfo.value = info
                projectIsOwnerState.value = info.currentUserRole == CodingProjectRole.Owner
                projectInfoErrorState.value = null
            }
            .onFailure { projectInfoErrorState.value = it.message ?: "项目加载失败" }
        onboardingDismissedState.value = conversationPersistService.isOnboardingBannerDismissed(userId, projectId)
        codingProjectRepository.getProjectMembers(projectId).onSuccess { collaboratorCountState.value = it.size }
        onComposerPlaceholderVisibilityChanged?.invoke(true)
    }
    // Restarts when isNew changes, and only a change to true refreshes.
    LaunchedEffect(projectId, isNew) {
        // Conversations load when the page opens and again each time it comes back to the front.
        if (isNew) refreshConversations()
    }
    LaunchedEffect(projectId, activeConversationId) {
        // Nothing is loaded until a conversation is selected.
        if (activeConversationId.isBlank()) return@LaunchedEffect
        refreshMessages(
            projectId = projectId,
            scope = scope,
            conversationId = state.activeConversationId,
            messages = state.messageState,
            messagesLoading = state.olderMessagesLoading,
            messageScrollToBottomKey = state.shouldScrollToBottom,
            repository = codingChatRepository,
            versionRestoreSuppressedMessageIds = state.versionRestoreSuppressedMessageIds,
        )
        // Queued messages are refreshed after the messages, for the same conversation.
        messageQueueStore.dispatch(CodingBuilderMessageQueueIntent.Refresh)
    }
    // The prompt handed over from the welcome page is sent once, into the first conversation.
    val initialPromptSent = remember(projectId) { mutableStateOf(false) }
    // The flag is remembered per project and set before sending. When the effect restarts for
    // another conversation, it returns early. composerExtensions is not a key: it is read only
    // when the effect starts, and an empty prompt leaves the flag unset.
    LaunchedEffect(projectId, activeConversationId) {
        val prompt = composerExtensions.orEmpty().toCodingChatPromptBlocks()
        if (initialPromptSent.value || prompt.isEmpty() || activeConversationId.isBlank()) return@LaunchedEffect
        initialPromptSent.value = true
        // Marked as sending before the call. The running flag passed in is the one seen at this
        // composition.
        sendingMessageState.value = true
        sendBuilderPrompt(
            codingChatRepository, projectId, activeConversation.running, messageQueueStore, prompt, false,
            activeConversation, state.activeConversationId, state.conversations, scope, conversationsLoadingState,
            conversationsErrorState, userId, conversationPersistService, state.versionRestoreSuppressedMessageIds,
            state.followLatestMessage, state.messageState, deletedConversationNoticeState, readAckInFlightKeysState,
            currentOnHomeConversationReadState, currentOnGlobalUnreadRefreshState, sendingMessageState,
            messageQueueState, productTrackingReporterState, state.projectInfo, state.olderMessagesLoading,
            state.shouldScrollToBottom,
        )
    }
    // Works as a one-shot request. The content sets the flag, this effect clears it and opens the
    // members page.
    LaunchedEffect(collaborationSheetOpenState.value) {
        if (collaborationSheetOpenState.value) {
            collaborationSheetOpenState.value = false
            onOpenMembers(projectId)
        }
    }

    // The content object is built and invoked in the same expression. The name falls back from the
    // project name to the cached name to pageTitle. A null deploy version becomes an empty string.
    // The link handler returns true only when a handler exists. The draft key joins the non-blank
    // ids with a colon: projects p1 with no conversation gives p1, and p1 with conversation c2
    // gives p1:c2. Model load diagnostics are discarded.
    CodingBuilderChatScreenContent(
        showProjectFallback = projectInfo == null && projectInfoErrorState.value != null,
        onBackHome = onBackHome,
        assistantName = projectInfo?.name?.takeIf { it.isNotBlank() } ?: brandMarkTitle?.takeIf { it.isNotBlank() } ?: pageTitle,
        globalUnreadCount = composerMaxInputLength,
        activeConversation = activeConversation,
        collaboratorCount = collaboratorCountState.value,
        isSkillProject = projectInfo?.type == CodingProjectType.Skill,
        productTrackingReporterState = productTrackingReporterState,
        projectId = projectId,
        projectInfoState = state.projectInfo,
        onOpenProfile = onOpenProfile,
        conversations = state.conversations,
        activeConversationIdState = state.activeConversationId,
        onOpenCommitHistory = onOpenCommitHistory,
        canAddMember = projectIsOwnerState.value == true,
        reportRepository = reportRepository,
        onOpenPreview = onOpenPreview,
        onOpenDeploy = { deployProjectId, versionId -> onOpenDeploy(deployProjectId, versionId.orEmpty()) },
        collaborationSheetOpenState = collaborationSheetOpenState,
        reportInitialMessageIdsState = reportInitialMessageIdsState,
        messageListLoading = messageState.loading,
        messageSnapshot = messageState.messages,
        messagesError = messageState.error,
        chatItems = chatItems,
        builderInputModelState = builderInputModelState,
        scope = scope,
        showOnboardingBanner = projectInfo?.isOnboardingProject == true && onboardingDismissedState.value == false,
        messageListState = state.messageListState,
        olderMessagesLoadingState = state.olderMessagesLoading,
        isProjectMuted = isProjectMuted,
        restoringVersionState = restoringVersionState,
        markdownRenderer = markdownRenderer,
        assistantAvatarUrl = projectInfo?.iconUrl?.takeIf { it.isNotBlank() } ?: brandMarkDescription.orEmpty(),
        resolvedCurrentUserName = composerPlaceholder.orEmpty(),
        resolvedCurrentUserAvatarUrl = rateLimitText.orEmpty(),
        codingChatRepository = codingChatRepository,
        isPhoneFrameProject = projectInfo?.type == CodingProjectType.Mobile || projectInfo?.type == CodingProjectType.MiniApp,
        chatMutationAllowed = !isProjectMuted,
        openExternalUrl = { url -> onProjectSuggestionSelected?.invoke(url); onProjectSuggestionSelected != null },
        onOpenUserAttachment = { file -> onUploadFile?.invoke(file) },
        copyText = rememberCopyCodingText(),
        messageStateState = state.messageState,
        shouldScrollToBottomState = state.shouldScrollToBottom,
        versionRestoreSuppressedMessageIdsState = state.versionRestoreSuppressedMessageIds,
        conversationsLoadingState = conversationsLoadingState,
        conversationsErrorState = conversationsErrorState,
        followLatestMessageState = state.followLatestMessage,
        userId = userId,
        conversationPersistService = conversationPersistService,
        deletedConversationNoticeState = deletedConversationNoticeState,
        readAckInFlightKeysState = readAckInFlightKeysState,
        currentOnHomeConversationReadState = currentOnHomeConversationReadState,
        currentOnGlobalUnreadRefreshState = currentOnGlobalUnreadRefreshState,
        showGenerating = messageState.messages.shouldShowBuilderGenerating(activeGroupKey),
        onboardingDismissedState = onboardingDismissedState,
        onCreateProject = { onCreateProject?.invoke() },
        messageQueueStore = messageQueueStore,
        drawerOpenState = drawerOpenState,
        showReportDialogState = showReportDialogState,
        inputAvoidanceOffsetPxState = inputAvoidanceOffsetPxState,
        messageActionTargetState = messageActionTargetState,
        rollbackVersionState = rollbackVersionState,
        messageQueueState = messageQueueState,
        codingProjectRepository = codingProjectRepository,
        initialProjectContext = restoreDraft,
        enableCustomModels = readOnlyMode,
        enablePlanMode = showUsageTips,
        usageTipsState = usageTipsState,
        onUsageTipsAction = { action -> onUsageTipsAction?.invoke(action) },
        onCreateSkill = { onCreateSkill?.invoke() },
        onOpenUpgradeDialog = { request, source -> onUpgradeRequested?.invoke(request, source) },
        voicePlugin = voicePlugin,
        builderInputDependencies = inputDependencies,
        placeholder = emptyStateDescription,
        draftPersistenceKey = listOf(projectId, activeConversationId).filter { it.isNotBlank() }.joinToString(":"),
        draftStorage = composerDraftStorage,
        initialDraft = composerDraft,
        pageActive = isNew,
        activeConversationRunning = activeConversation.running,
        sendingMessageState = sendingMessageState,
        modelLoadDiagnosticLogger = {},
        fileReferenceTechnicalReporter = fileReferenceReporter ?: FileReferenceTechnicalReporter.None,
        productTrackingReporter = reporter,
        projectIsOwnerState = projectIsOwnerState,
        showScrollToBottomState = showScrollToBottomState,
    )()

    // The conversation drawer: pick a conversation of the project, or start a new one.
    if (drawerOpenState.value) {
        // Each conversation is listed, titled with the empty-state title when blank, and the
        // current one is disabled.
        CozeActionSheet(
            visible = true,
            onDismiss = { drawerOpenState.value = false },
            title = "会话",
            actions = buildList {
                // A pick goes through updateActiveConversationId, which also receives the restore,
                // follow and message states. The messages then reload through the keyed effect
                // above.
                state.conversations.forEach { conversation ->
                    add(
                        ActionSheetItem(
                            conversation.title.ifBlank { emptyStateTitle },
                            disabled = conversation.id == activeConversationId,
                            onClick = {
                                updateActiveConversationId(
                                    projectId, userId, conversationPersistService, scope, state.activeConversationId,
                                    state.versionRestoreSuppressedMessageIds, state.followLatestMessage, state.messageState,
                                    conversation.id,
                                )
                            },
                        ),
                    )
                }
                // A muted project offers no new conversation.
                if (!isProjectMuted) {
                    add(
                        ActionSheetItem("新建会话", onClick = {
                            scope.launch {
                                // Created with a blank title. The current conversation count is
                                // passed as a separate argument.
                                createBuilderConversation(
                                    codingChatRepository, projectId, "", state.conversations, productTrackingReporterState,
                                    state.conversations.size, userId, conversationPersistService, scope, state.activeConversationId,
                                    state.versionRestoreSuppressedMessageIds, state.followLatestMessage, state.messageState,
                                    drawerOpenState, conversationsErrorState, conversationsLoadingState,
                                )
                            }
                        }),
                    )
                }
            },
        )
    }
    // The long-pressed message's popup: copy, report, and for a question of the user, regenerate.
    val actionTarget = messageActionTargetState.value
    // The sheet exists only while a long-pressed target is set, and dismissing it clears the
    // target.
    if (actionTarget != null) {
        val copyMessageText = rememberCopyCodingText()
        val targetMessage = actionTarget.message
        CozeActionSheet(
            visible = true,
            onDismiss = { messageActionTargetState.value = null },
            actions = buildList {
                // Copies the raw content of the message.
                add(ActionSheetItem("复制", onClick = { copyMessageText(targetMessage.content) }))
                // Preselects this message in the report dialog drawn at the end.
                add(
                    ActionSheetItem("举报", onClick = {
                        reportInitialMessageIdsState.value = listOf(targetMessage.id)
                        showReportDialogState.value = true
                    }),
                )
                // Regeneration is offered only for a user message in a project that is not muted.
                if (targetMessage.role == "user" && !isProjectMuted) {
                    add(
                        ActionSheetItem("重新生成", onClick = {
                            scope.launch {
                                regenerateBuilderMessage(
                                    codingChatRepository, projectId, targetMessage.id, targetMessage, state.activeConversationId,
                                    state.shouldScrollToBottom, scope, state.messageState, state.olderMessagesLoading,
                                    state.versionRestoreSuppressedMessageIds, state.conversations, conversationsLoadingState,
                                    conversationsErrorState, userId, conversationPersistService, state.followLatestMessage,
                                    deletedConversationNoticeState, readAckInFlightKeysState, currentOnHomeConversationReadState,
                                    currentOnGlobalUnreadRefreshState,
                                )
                            }
                        }),
                    )
                }
            },
        )
    }
    // A version picked for rollback: confirmed in the rollback sheet, restored through the commit
    // history, and the replies after the restored version stay hidden in this conversation.
    val rollbackVersion = rollbackVersionState.value
    // Without a commit history repository, a chosen version shows no sheet and stays set.
    if (rollbackVersion != null && commitHistoryRepository != null) {
        // May be null when no loaded message carries this commit. The restore still runs, but
        // nothing is hidden.
        val versionMessage = messageState.messages.firstOrNull { it.version?.commitId == rollbackVersion.commitId }
        CodingCommitRollbackSheet(
            target = codingChatCommitRollbackTarget(rollbackVersion, versionMessage, composerPlaceholder.orEmpty(), rateLimitText.orEmpty()),
            restoring = restoringVersionState.value,
            onCancel = { rollbackVersionState.value = null },
            onConfirm = {
                restoringVersionState.value = true
                scope.launch {
                    // Uses the conversation id captured when this sheet was composed.
                    commitHistoryRepository.restoreCommit(projectId, rollbackVersion.commitId, activeConversationId)
                        .onSuccess {
                            if (versionMessage != null) {
                                val messages = state.messageState.value.messages
                                // For example, with messages a, b, c, d and a trim that keeps a
                                // and b, the ids c and d are added to those already hidden.
                                val kept = trimCodingBuilderMessagesAfterVersionRestore(messages, versionMessage).map { it.id }.toSet()
                                val suppressed = state.versionRestoreSuppressedMessageIds.value + messages.map { it.id }.filterNot { it in kept }
                                state.versionRestoreSuppressedMessageIds.value = suppressed
                                // Stored per user, project and conversation so the hidden replies
                                // stay hidden after a reload.
                                conversationPersistService.setVersionRestoreSuppressedMessageIds(suppressed, userId, projectId, activeConversationId)
                            }
                            CozeToastManager.showSuccess("回滚成功")
                            // Reloads only after a successful restore, with the new hidden ids
                            // applied.
                            refreshMessages(
                                projectId = projectId,
                                scope = scope,
                                conversationId = state.activeConversationId,
                                messages = state.messageState,
                                messagesLoading = state.olderMessagesLoading,
                                messageScrollToBottomKey = state.shouldScrollToBottom,
                                repository = codingChatRepository,
                                versionRestoreSuppressedMessageIds = state.versionRestoreSuppressedMessageIds,
                            )
                        }
                        .onFailure { CozeToastManager.showError(it.message ?: "回滚失败") }
                    // Runs after either outcome, which ends the restoring state and closes the
                    // sheet.
                    restoringVersionState.value = false
                    rollbackVersionState.value = null
                }
            },
        )
    }
    // Shows all loaded messages, with the ids chosen from the action sheet preselected.
    if (showReportDialogState.value) {
        CodingProjectReportDialog(
            projectId = projectId,
            codingChatRepository = codingChatRepository,
            reportRepository = reportRepository,
            reportUiCapability = reportUiCapability,
            markdownRenderer = markdownRenderer,
            messages = messageState.messages,
            assistantName = projectInfo?.name ?: pageTitle,
            assistantAvatarUrl = projectInfo?.iconUrl,
            selectedMessageIds = reportInitialMessageIdsState.value,
            onDismiss = { showReportDialogState.value = false },
        )
    }
}

/** Used when the route gives no persistence: the selection and banner state last for the page only. */
private object UnsavedCodingConversationPersistService : CodingConversationPersistService {
    /**
     * No selection is ever found, so each load behaves as if none was stored.
     */
    override suspend fun getActiveConversationId(userId: String, projectId: String): String? = null
    /**
     * The selection is not kept beyond the page state.
     */
    override suspend fun setActiveConversationId(id: String?, userId: String, projectId: String) = Unit
}
