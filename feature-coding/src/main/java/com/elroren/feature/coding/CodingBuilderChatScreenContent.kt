/*
 * Draws the coding builder's chat page: a fallback when the project cannot be shown, or else a
 * header, a scrolling message list, an onboarding banner, a message queue and an input area, with
 * a toast host drawn after either branch. The caller hoists all state and passes it in, so the
 * class keeps no fields beyond its constructor values. Clicks mostly write straight into the
 * shared MutableState holders or launch work on the given scope. A submit goes from the input
 * through prompt-block conversion and guard checks into sendBuilderPrompt, and a stop goes into
 * stopBuilderGeneration; both get many of the same holders the list rows receive.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.FileReferenceTechnicalReporter
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.VoiceInputAreaPlugin
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the screen's inputs as constructor values so the composable body can be run with a single
 * invoke(). The ...State parameters are holders shared with the caller, the list rows and the send
 * and stop helpers, so a write to .value here is seen wherever else they are read. Plain values
 * such as messageSnapshot, chatItems, showGenerating and activeConversation are fixed for one
 * instance, so they change on screen only when the caller builds a new instance with new values.
 */
internal class CodingBuilderChatScreenContent(
    private val showProjectFallback: Boolean,
    private val onBackHome: () -> Unit,
    private val assistantName: String,
    private val globalUnreadCount: Int,
    private val activeConversation: BuilderConversation,
    private val collaboratorCount: Int,
    private val isSkillProject: Boolean,
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val projectId: String,
    private val projectInfoState: MutableState<CodingProjectInfo?>,
    private val onOpenProfile: (String) -> Unit,
    private val conversations: SnapshotStateList<BuilderConversation>,
    private val activeConversationIdState: MutableState<String>,
    private val onOpenCommitHistory: (String) -> Unit,
    private val canAddMember: Boolean,
    private val reportRepository: ReportRepository?,
    private val onOpenPreview: (String) -> Unit,
    private val onOpenDeploy: (String, String?) -> Unit,
    private val collaborationSheetOpenState: MutableState<Boolean>,
    private val reportInitialMessageIdsState: MutableState<List<String>>,
    private val messageListLoading: Boolean,
    private val messageSnapshot: List<CodingChatMessage>,
    private val messagesError: String?,
    private val chatItems: List<BuilderChatListItem>,
    private val builderInputModelState: MutableState<InputAreaModel?>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val showOnboardingBanner: Boolean,
    private val messageListState: LazyListState,
    private val olderMessagesLoadingState: MutableState<Boolean>,
    private val isProjectMuted: Boolean,
    private val restoringVersionState: MutableState<Boolean>,
    private val markdownRenderer: CozeMarkdownRenderer,
    private val assistantAvatarUrl: String,
    private val resolvedCurrentUserName: String,
    private val resolvedCurrentUserAvatarUrl: String,
    private val codingChatRepository: CodingChatRepository,
    private val isPhoneFrameProject: Boolean,
    private val chatMutationAllowed: Boolean,
    private val openExternalUrl: (String) -> Boolean,
    private val onOpenUserAttachment: (CodingChatPromptBlock.UploadFile) -> Unit,
    private val copyText: (String) -> Boolean,
    private val messageStateState: MutableState<CodingBuilderMessageState>,
    private val shouldScrollToBottomState: MutableState<Boolean>,
    private val versionRestoreSuppressedMessageIdsState: MutableState<Set<String>>,
    private val conversationsLoadingState: MutableState<Boolean>,
    private val conversationsErrorState: MutableState<String?>,
    private val followLatestMessageState: MutableState<Boolean>,
    private val userId: String,
    private val conversationPersistService: CodingConversationPersistService,
    private val deletedConversationNoticeState: MutableState<BuilderDeletedConversationNotice?>,
    private val readAckInFlightKeysState: MutableState<Set<String>>,
    private val currentOnHomeConversationReadState: State<(String) -> Unit>,
    private val currentOnGlobalUnreadRefreshState: State<() -> Unit>,
    private val showGenerating: Boolean,
    private val onboardingDismissedState: MutableState<Boolean?>,
    private val onCreateProject: () -> Unit,
    private val messageQueueStore: CodingBuilderMessageQueueStore,
    private val drawerOpenState: MutableState<Boolean>,
    private val showReportDialogState: MutableState<Boolean>,
    private val inputAvoidanceOffsetPxState: MutableState<Float>,
    private val messageActionTargetState: MutableState<BuilderMessageActionTarget?>,
    private val rollbackVersionState: MutableState<CodingChatVersion?>,
    private val messageQueueState: State<CodingBuilderMessageQueueUiState>,
    private val codingProjectRepository: CodingProjectRepository,
    private val initialProjectContext: CodingInitialProjectContext?,
    private val enableCustomModels: Boolean,
    private val enablePlanMode: Boolean,
    private val usageTipsState: StateFlow<UsageTipsState>?,
    private val onUsageTipsAction: (UsageTipsAction) -> Unit,
    private val onCreateSkill: () -> Unit,
    private val onOpenUpgradeDialog: (UpgradeDialogRequest, String) -> Unit,
    private val voicePlugin: VoiceInputAreaPlugin?,
    private val builderInputDependencies: InputAreaSceneDependencies,
    private val placeholder: String,
    private val draftPersistenceKey: String,
    private val draftStorage: DraftPersistenceStorage?,
    private val initialDraft: InputDraft?,
    private val pageActive: Boolean,
    private val activeConversationRunning: Boolean,
    private val sendingMessageState: MutableState<Boolean>,
    private val modelLoadDiagnosticLogger: (String) -> Unit,
    private val fileReferenceTechnicalReporter: FileReferenceTechnicalReporter,
    private val productTrackingReporter: CodingProductTrackingReporter,
    private val projectIsOwnerState: MutableState<Boolean?>,
    private val showScrollToBottomState: androidx.compose.runtime.State<Boolean>,
) {
    // The operator lets callers write content() inside a composition. The fallback and the main
    // column exclude each other, while the toast host after them is drawn in both cases.
    @Composable
    operator fun invoke() {
            // When the fallback flag is set, none of the chat state is read: only the back action
            // is wired, and the page is tagged ERROR for the meaningful-content diagnostics.
            if (showProjectFallback) {
                BuilderProjectFallback(
                    onBack = onBackHome,
                    modifier = Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR),
                )
            } else {
                // Stacks the header, the message list and the bottom area below the status-bar
                // inset; the list takes weight 1f, so the header and bottom area keep their own
                // height and the list fills the rest. Most header clicks send a tracking event
                // first. Report sends none; it clears the initial message-id list before opening
                // the report dialog. The bottom area appears only when chat mutation is allowed;
                // otherwise a muted project shows a read-only notice with IME padding, and any
                // other project shows nothing there.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .cozeStatusBarsPadding(),
                ) {
                    //region Section: 顶部 Header
                    BuilderChatHeader(
                        title = assistantName,
                        badgeCount = globalUnreadCount,
                        conversationTitle = activeConversation.title,
                        memberCount = collaboratorCount,
                        showQuickDeploy = isSkillProject,
                        onBackHome = onBackHome,
                        onTitleClick = {
                            // 设置点击上报后打开项目信息。
                            productTrackingReporterState.value.safeReport(
                                codingWorkSpaceActionEvent("click_settings", "", projectId, projectInfoState.value?.type),
                            )
                            onOpenProfile(projectId)
                        },
                        onConversationDrawer = {
                            // 会话管理点击与会话面板展示上报，然后打开会话列表侧栏。
                            productTrackingReporterState.value.safeReport(
                                codingSessionManageClickEvent(projectId, conversations, activeConversationIdState.value),
                            )
                            productTrackingReporterState.value.safeReport(
                                codingSessionPanelShowEvent(projectId, conversations, activeConversationIdState.value),
                            )
                            drawerOpenState.value = true
                        },
                        onHistory = {
                            // 历史版本点击上报。
                            productTrackingReporterState.value.safeReport(
                                codingWorkSpaceActionEvent("click", "history_versions", projectId, projectInfoState.value?.type),
                            )
                            onOpenCommitHistory(projectId)
                        },
                        showMember = canAddMember,
                        showReport = reportRepository != null,
                        onPreview = {
                            // 预览点击上报。
                            productTrackingReporterState.value.safeReport(
                                codingWorkSpaceActionEvent(
                                    "click",
                                    "preview",
                                    projectId,
                                    projectInfoState.value?.type,
                                    "\u9884\u89c8",
                                ),
                            )
                            onOpenPreview(projectId)
                        },
                        onDeploy = {
                            // 发布点击上报，技能项目按打包上报。
                            val deployLabel = if (isSkillProject) "\u6253\u5305" else "\u90e8\u7f72"
                            productTrackingReporterState.value.safeReport(
                                codingWorkSpaceActionEvent(
                                    "click",
                                    "deploy",
                                    projectId,
                                    projectInfoState.value?.type,
                                    deployLabel,
                                ),
                            )
                            onOpenDeploy(projectId, null)
                        },
                        onAddMember = {
                            // 添加成员点击上报后打开协作面板。
                            productTrackingReporterState.value.safeReport(
                                codingCollaborationActionEvent(
                                    "click",
                                    "add_member_entry",
                                    projectId,
                                    "\u6dfb\u52a0\u6210\u5458",
                                ),
                            )
                            collaborationSheetOpenState.value = true
                        },
                        onReport = {
                            reportInitialMessageIdsState.value = emptyList()
                            showReportDialogState.value = true
                        },
                    )
                    //endregion

                    //region Section: 消息区：加载/加载更多/空状态/错误状态
                    val hasImeInset = inputAvoidanceOffsetPxState.value > 0f
                    // Keyed on the input-model holder and the scope, not on the model value, so a
                    // new model stored by onModelChange does not rebuild the action. It is rebuilt
                    // only if the caller passes a different holder or scope object.
                    val builderChatDismissAction = remember(builderInputModelState, scope) {
                        CodingBuilderChatBlankTapDismissAction(
                            scope = scope,
                            model = builderInputModelState,
                        )
                    }
                    // Side and top padding are scaled by 0.95, so start is 16dp to 15.2dp, top is
                    // 12dp to 11.4dp and end is 20dp to 19dp. Bottom padding depends on whether
                    // the onboarding banner sits below the list. Blank taps go to the dismiss
                    // action. hasImeInset is true only when the input area last reported a
                    // positive avoidance offset.
                    LazyColumn(
                        state = messageListState,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .then(
                                when {
                                    // The when takes the first case that matches, so load state
                                    // decides the diagnostics tag first: loading with no messages
                                    // yet gets no tag, because the page has nothing meaningful to
                                    // show.
                                    messageListLoading && messageSnapshot.isEmpty() -> Modifier
                                    // An error tags the page ERROR only while there are no
                                    // messages; with messages already loaded, the error falls
                                    // through to the EMPTY and CONTENT checks below.
                                    messagesError != null && messageSnapshot.isEmpty() ->
                                        Modifier.pageMeaningfulContent(PageMeaningfulContentType.ERROR)
                                    // EMPTY is judged on chatItems, not on messageSnapshot, so it
                                    // follows the rows the list actually draws. For example, with
                                    // no error, not loading, and 0 chat items, the tag is EMPTY
                                    // whatever the snapshot holds.
                                    chatItems.isEmpty() -> Modifier.pageMeaningfulContent(PageMeaningfulContentType.EMPTY)
                                    else -> Modifier.pageMeaningfulContent(PageMeaningfulContentType.CONTENT)
                                },
                            )
                            .dismissCodingInputOnBlankTap(
                                hasImeInset = hasImeInset,
                                dismissAction = builderChatDismissAction,
                            ),
                        contentPadding = PaddingValues(
                            start = 16.dp * 0.95f,
                            top = 12.dp * 0.95f,
                            end = 20.dp * 0.95f,
                            bottom = if (showOnboardingBanner) CozeTokens.Spacing.s8 else CozeTokens.Spacing.s9,
                        ),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
                    ) {
                        // The leading rows come in a fixed order before the message rows: initial
                        // loading, older-messages loading, error, then empty. Each has a constant
                        // key, so the LazyColumn keeps track of each one as it appears and
                        // disappears.
                        if (messageListLoading && messageSnapshot.isEmpty()) {
                            // 首次加载且还没有消息时展示加载行。
                            item(key = "builder-chat-loading") {
                                BuilderChatLoadingRow()
                            }
                        }

                        // Driven by the older-messages flag that the message rows also receive. It
                        // sits above the messages, at the top of the list where older history is
                        // added.
                        if (olderMessagesLoadingState.value) {
                            // 上滑加载更早消息提示。
                            item(key = "builder-chat-load-older") {
                                BuilderLoadOlderMessages(isLoading = true)
                            }
                        }

                        // Unlike the diagnostics tag, this row appears whenever an error is
                        // present, even when messages are already listed below it.
                        if (messagesError != null) {
                            // 消息加载错误行。
                            item(key = "builder-chat-error") {
                                BuilderChatChannelState(text = messagesError)
                            }
                        }

                        // All three conditions must hold, so an empty conversation shows this row
                        // only after loading has ended without an error. While loading, the
                        // loading row takes its place, and an error shows the error row instead.
                        if (!messageListLoading && messagesError == null && messageSnapshot.isEmpty()) {
                            // 空会话提示。
                            item(key = "builder-chat-empty") {
                                // The muted flag is passed to the empty-state item, whose invoke()
                                // then runs inside this item's scope.
                                with(EmptyChatItem(isProjectMuted)) { invoke() }
                            }
                        }

                        // Each row is keyed by the item's own key, so a row keeps its identity
                        // when its position shifts, as when older messages are added above. Each
                        // row builds a BuilderChatListItemContent with the full chatItems list and
                        // the shared holders, then calls it with this LazyItemScope and the row
                        // index.
                        itemsIndexed(chatItems, key = { _, item -> item.key }) { index, _ ->
                            BuilderChatListItemContent(
                                chatItems = chatItems,
                                markdownRenderer = markdownRenderer,
                                assistantAvatarUrl = assistantAvatarUrl,
                                resolvedCurrentUserName = resolvedCurrentUserName,
                                resolvedCurrentUserAvatarUrl = resolvedCurrentUserAvatarUrl,
                                projectId = projectId,
                                codingChatRepository = codingChatRepository,
                                isSkillProject = isSkillProject,
                                isPhoneFrameProject = isPhoneFrameProject,
                                chatMutationAllowed = chatMutationAllowed,
                                onOpenPreview = onOpenPreview,
                                onOpenDeploy = onOpenDeploy,
                                openExternalUrl = openExternalUrl,
                                onOpenUserAttachment = onOpenUserAttachment,
                                copyText = copyText,
                                activeConversationIdDelegate = activeConversationIdState,
                                messageStateDelegate = messageStateState,
                                shouldScrollToBottomDelegate = shouldScrollToBottomState,
                                olderMessagesLoadingDelegate = olderMessagesLoadingState,
                                scope = scope,
                                versionRestoreSuppressedMessageIdsDelegate = versionRestoreSuppressedMessageIdsState,
                                conversations = conversations,
                                conversationsLoadingDelegate = conversationsLoadingState,
                                conversationsErrorDelegate = conversationsErrorState,
                                followLatestMessageDelegate = followLatestMessageState,
                                userId = userId,
                                conversationPersistService = conversationPersistService,
                                deletedConversationNoticeDelegate = deletedConversationNoticeState,
                                readAckInFlightKeysDelegate = readAckInFlightKeysState,
                                currentOnHomeConversationReadDelegate = currentOnHomeConversationReadState,
                                currentOnGlobalUnreadRefreshDelegate = currentOnGlobalUnreadRefreshState,
                                messageActionTargetDelegate = messageActionTargetState,
                                restoringVersionDelegate = restoringVersionState,
                                rollbackVersionDelegate = rollbackVersionState,
                                items = chatItems,
                            )(this, index)
                        }

                        // The generating row is the last item, after every message, so it always
                        // sits below the newest one.
                        if (showGenerating) {
                            // 生成中提示行。
                            item(key = "builder-chat-generating") {
                                BuilderChatGeneratingRow()
                            }
                        }
                    }
                    //endregion

                    if (chatMutationAllowed) {
                        //region Section: 新项目引导横幅
                        if (showOnboardingBanner) {
                            // Both banner actions set the dismissed flag at once, so the banner is
                            // gone on the next composition, and then save the dismissal in a
                            // coroutine so the click does not wait for it. Only the secondary
                            // action sends a tracking event, and only it goes on to start project
                            // creation.
                            BuilderOnboardingBanner(
                                onPrimaryClick = {
                                    onboardingDismissedState.value = true
                                    scope.launch {
                                        conversationPersistService.dismissOnboardingBanner(userId = userId, projectId = projectId)
                                    }
                                },
                                onSecondaryClick = {
                                    productTrackingReporterState.value.safeReport(
                                        codingOnboardingBannerEvent("click", projectId, projectInfoState.value?.type),
                                    )
                                    onboardingDismissedState.value = true
                                    scope.launch {
                                        conversationPersistService.dismissOnboardingBanner(userId = userId, projectId = projectId)
                                    }
                                    onCreateProject()
                                },
                            )
                        }
                        //endregion

                        //region Section: 消息排队
                        val messageQueueUiState = messageQueueState.value
                        // Reads the queue state once per composition. Each control becomes one
                        // intent sent to the queue store: Pause, Resume, Delete with the item id,
                        // or Clear. This code never changes the queue directly.
                        CodingBuilderMessageQueue(
                            state = messageQueueUiState,
                            onPause = { messageQueueStore.dispatch(CodingBuilderMessageQueueIntent.Pause) },
                            onResume = { messageQueueStore.dispatch(CodingBuilderMessageQueueIntent.Resume) },
                            onDelete = { id -> messageQueueStore.dispatch(CodingBuilderMessageQueueIntent.Delete(id)) },
                            onClear = { messageQueueStore.dispatch(CodingBuilderMessageQueueIntent.Clear) },
                        )
                        //endregion

                        //region Section: 底部输入区
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = CozeTokens.Spacing.s3),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The input starts from the active conversation's settings and model
                            // name and reports changes through callbacks that write back into the
                            // conversations list. spaceId falls back to an empty string before
                            // project info loads. isOwner is true only for an explicit true, so a
                            // null owner state counts as not owner. canSend needs all three of: no
                            // send in flight, the queue not mutating, and a non-blank conversation
                            // id.
                            CodingBuilderChatInput(
                                codingChatRepository = codingChatRepository,
                                codingProjectRepository = codingProjectRepository,
                                projectId = projectId,
                                conversationId = activeConversationIdState.value,
                                projectType = projectInfoState.value?.type,
                                spaceId = projectInfoState.value?.spaceId ?: "",
                                initialContext = initialProjectContext,
                                initialModelName = activeConversation.settings.modelName,
                                isOwner = projectIsOwnerState.value == true,
                                enableCustomModels = enableCustomModels,
                                enablePlanMode = enablePlanMode,
                                usageTipsState = usageTipsState,
                                onUsageTipsAction = onUsageTipsAction,
                                initialSettings = activeConversation.settings,
                                onCreateSkill = onCreateSkill,
                                onOpenUpgradeDialog = onOpenUpgradeDialog,
                                voicePlugin = voicePlugin,
                                inputDependencies = builderInputDependencies,
                                placeholder = placeholder,
                                draftPersistenceKey = draftPersistenceKey,
                                draftStorage = draftStorage,
                                initialDraft = initialDraft,
                                pageActive = pageActive,
                                canSend = !sendingMessageState.value &&
                                    !messageQueueState.value.mutating &&
                                    activeConversationIdState.value.isNotBlank(),
                                activeConversationRunning = activeConversationRunning,
                                onSubmit = { submittedBlocks, sendImmediately ->
                                    // 引导项目首次发送时视为已看过引导。
                                    if (projectInfoState.value?.isOnboardingProject == true &&
                                        onboardingDismissedState.value == false
                                    ) {
                                        // The == false check means a null flag, where dismissal is
                                        // not yet known, leaves the banner state alone. So the
                                        // flag flips from false to true only on the first send in
                                        // an onboarding project, and later sends skip this block.
                                        onboardingDismissedState.value = true
                                        // Saving the dismissal runs in its own coroutine, so the
                                        // send below does not wait for it.
                                        scope.launch {
                                            conversationPersistService.dismissOnboardingBanner(userId = userId, projectId = projectId)
                                        }
                                    }
                                    val promptBlocks = submittedBlocks.toCodingChatPromptBlocks()
                                    if (promptBlocks.isEmpty()) {
                                        // Input that converts to no prompt blocks shows a toast
                                        // and sends nothing. The sending flag is left as it was,
                                        // so the user can try again at once.
                                        CozeToastManager.showText("\u8bf7\u8f93\u5165\u5185\u5bb9")
                                    } else if (activeConversationIdState.value.isBlank()) {
                                        // The id is checked only after the block check, so empty
                                        // input with no conversation shows the empty-input toast,
                                        // not this one.
                                        CozeToastManager.showText("\u8bf7\u5148\u521b\u5efa\u4f1a\u8bdd")
                                    } else {
                                        // The flag is set synchronously, before the coroutine
                                        // starts. canSend turns false on the next composition, so
                                        // a quick second submit cannot start a second send. The
                                        // same state is passed into sendBuilderPrompt.
                                        sendingMessageState.value = true
                                        // The send runs on the scope passed in by the caller and
                                        // gets the running flag, the queue store, the queue state
                                        // and the sending state. The sendImmediately value from
                                        // the input is passed on unchanged.
                                        scope.launch {
                                            sendBuilderPrompt(
                                                codingChatRepository,
                                                projectId,
                                                activeConversationRunning,
                                                messageQueueStore,
                                                promptBlocks,
                                                sendImmediately,
                                                activeConversation,
                                                activeConversationIdState,
                                                conversations,
                                                scope,
                                                conversationsLoadingState,
                                                conversationsErrorState,
                                                userId,
                                                conversationPersistService,
                                                versionRestoreSuppressedMessageIdsState,
                                                followLatestMessageState,
                                                messageStateState,
                                                deletedConversationNoticeState,
                                                readAckInFlightKeysState,
                                                currentOnHomeConversationReadState,
                                                currentOnGlobalUnreadRefreshState,
                                                sendingMessageState,
                                                messageQueueState,
                                                productTrackingReporterState,
                                                projectInfoState,
                                                olderMessagesLoadingState,
                                                shouldScrollToBottomState,
                                            )
                                        }
                                    }
                                },
                                onStop = {
                                    if (activeConversationIdState.value.isNotBlank()) {
                                        // Stop does nothing when there is no active conversation.
                                        // Otherwise the tracking event is sent synchronously
                                        // before the stop coroutine starts, so the click is
                                        // recorded whatever the stop then does.
                                        productTrackingReporterState.value.safeReport(
                                            codingQueryPageActionEvent(
                                                "click",
                                                "stop_generating_button",
                                                projectId,
                                                projectInfoState.value?.type,
                                            ),
                                        )
                                        scope.launch {
                                            // stopBuilderGeneration gets the queue store and queue
                                            // state plus most of the conversation holders the send
                                            // path uses, but not sendingMessageState, the tracking
                                            // reporter or the project info.
                                            stopBuilderGeneration(
                                                messageQueueStore,
                                                codingChatRepository,
                                                projectId,
                                                messageQueueState,
                                                activeConversationIdState,
                                                scope,
                                                messageStateState,
                                                olderMessagesLoadingState,
                                                shouldScrollToBottomState,
                                                versionRestoreSuppressedMessageIdsState,
                                                conversations,
                                                conversationsLoadingState,
                                                conversationsErrorState,
                                                userId,
                                                conversationPersistService,
                                                followLatestMessageState,
                                                deletedConversationNoticeState,
                                                readAckInFlightKeysState,
                                                currentOnHomeConversationReadState,
                                                currentOnGlobalUnreadRefreshState,
                                            )
                                        }
                                    }
                                },
                                onInitialModelLoaded = { modelName ->
                                    // 把加载到的模型名写回当前会话的设置。
                                    val index = conversations.indexOfFirst { it.id == activeConversationIdState.value }
                                    if (index >= 0) {
                                        // The conversation is found by the active id at the time
                                        // of the callback. If it is no longer in the list,
                                        // indexOfFirst returns -1 and the model name is dropped.
                                        // The element is replaced with a copy rather than changed
                                        // in place, and that replacement is what the
                                        // SnapshotStateList reports to its readers.
                                        conversations[index] = conversations[index].copy(
                                            settings = conversations[index].settings.copy(modelName = modelName),
                                        )
                                    }
                                },
                                onSettingsChanged = { settings ->
                                    val index = conversations.indexOfFirst { it.id == activeConversationIdState.value }
                                    if (index >= 0) {
                                        // Same lookup as above, but the whole settings object is
                                        // replaced. A change for a conversation that has left the
                                        // list is ignored.
                                        conversations[index] = conversations[index].copy(settings = settings)
                                    }
                                },
                                panelContainerColor = CozeTheme.colorScheme.bg2,
                                // 记录输入区的内容避让偏移，只在变化时写回。
                                onLayoutChange = { payload ->
                                    val nextOffset = payload.contentAvoidanceOffset.coerceAtLeast(0f)
                                    if (inputAvoidanceOffsetPxState.value != nextOffset) {
                                        // Negative offsets are clamped to 0, so -8f is stored as
                                        // 0f. The holder is written only when the value differs,
                                        // so readers such as hasImeInset see a change only when
                                        // the offset actually moves.
                                        inputAvoidanceOffsetPxState.value = nextOffset
                                    }
                                },
                                onModelChange = { model -> builderInputModelState.value = model },
                                modelLoadDiagnosticLogger = modelLoadDiagnosticLogger,
                                fileReferenceTechnicalReporter = fileReferenceTechnicalReporter,
                                productTrackingReporter = productTrackingReporter,
                                modifier = Modifier.fillMaxWidth(),
                            )

                            // 滚动到底部按钮：位于输入区右上方。
                            if (showScrollToBottomState.value) {
                                // The button shares the input's Box. It is aligned to the top-end
                                // corner and then moved up and left by negative offsets, so it
                                // floats above the input area without taking layout space.
                                BuilderScrollToBottomButton(
                                    onClick = {
                                        scope.launch {
                                            // Jumps without animation to the last item, which is
                                            // the generating row when it is shown. coerceAtLeast
                                            // keeps an empty list at index 0: 0 items gives -1,
                                            // clamped to 0, and 7 items gives index 6.
                                            messageListState.scrollToItem(
                                                (messageListState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0),
                                            )
                                        }
                                    },
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .offset(
                                            x = -CozeTokens.Spacing.app(12),
                                            y = -CozeTokens.Spacing.app(44),
                                        ),
                                )
                            }
                        }
                        //endregion
                    } else if (isProjectMuted) {
                        //region Section: 禁言时展示只读提示
                        BuilderChatMutedNotice(modifier = Modifier.imePadding())
                        //endregion
                    }
                }
            }
            //region Section: 全局 Toast 宿主
            CozeToastHost()
            //endregion
    }
}
