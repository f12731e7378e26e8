/*
 * Builds the chat screen as composable function objects: ChatScreenContentLambda is invoked with a
 * collaborators flag and a collaboration callback, and it hands ChatInputAvoidingScaffold three
 * slot objects built from its own constructor values. The slots are ChatScreenContentOverlay for
 * the top, ChatScreenBottomBarContent for the bottom and ChatScreenQuickListHostContent for the
 * body. The same agentPanelState holder goes to all three slots, and reportMessageIds goes to the
 * top and bottom slots, so a write from one slot is seen by the others on their next read. The
 * overlay sends the search, more, create-project, collaboration, header-menu and
 * execution-environment taps through chatAgentPanelCloseEntryLists before it calls the caller's
 * callback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.inputarea.InputAreaState
import com.elroren.ui.theme.CozeTokens
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.InputAreaModel
import kotlinx.coroutines.CoroutineScope

/**
 * The chat screen's top overlay, rendered as a composable lambda: the top bar, then an optional
 * collaboration risk tip below it. Callers supply all state and callbacks; nothing here is
 * remembered across recompositions. ChatScreenContentLambda hands it to the scaffold's top slot.
 */
private class ChatScreenContentOverlay(
    private val uiState: ChatUiState,
    private val store: ChatViewModel,
    private val headerPresentation: ChatHeaderPresentation,
    private val headerIcons: ChatHeaderIcons,
    private val localProject: ChatLocalProjectPresentation,
    private val canOpenCollaboration: Boolean,
    private val globalUnreadBadgeText: String,
    private val availabilityState: ChatScreenAvailabilityState,
    private val topBarContent: @Composable () -> Unit,
    private val requestInputDismiss: () -> Unit,
    private val onBack: () -> Unit,
    private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
    private val onOpenSearch: () -> Unit,
    private val onOpenMore: (ConversationSummary?) -> Unit,
    private val onCreateProject: (ConversationSummary?) -> Unit,
    private val onOpenCollaboration: () -> Unit,
    private val onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    private val currentUserId: String,
    private val currentOrganizationId: String?,
    private val inputAreaState: State<InputAreaState>,
    private val messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    private val onShowText: (String) -> Unit,
    private val onAgentPanelRecentIdsChanged: (List<String>) -> Unit,
    private val onOpenBrowserPanel: (ChatBrowserPanelOpenRequest) -> Boolean,
    private val onOpenAgentPanel: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
    private val onAgentPanelNoticeAcknowledged: (ConversationSummary?, ChatHeaderPanelEntry) -> Unit,
    private val executionEnvironmentPanelOpen: MutableState<Boolean>,
    private val onA2uiOpenProjectBriefPanel: () -> Unit,
    private val onTrackProductEvent: (ChatProductTrackingEvent) -> Unit,
    private val riskReportEnabled: Boolean,
    private val reportMessageIds: MutableState<List<String>>
) : @Composable () -> Unit {
    // Builds a Column with the top bar first and the risk tip under it, so the tip sits below the
    // bar. Reading agentPanelState.value, uiState and availabilityState during composition means a
    // change to agentPanelState's value recomposes this overlay.
    @Composable
    override operator fun invoke() {
        // Reads availability once per composition, so the top bar and the risk-tip check see the
        // same state object.
        val unavailableState = availabilityState
        // Passed to the top bar as its unavailable flag. The risk tip below also stays hidden
        // while this is true.
        val isUnavailable = unavailableState.unavailable
        // Uses top arrangement and start alignment, so the risk tip is stacked left-aligned
        // directly beneath the top bar.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Most navigation callbacks here are wrapped so they first replace
            // agentPanelState.value with chatAgentPanelCloseEntryLists of the current value, then
            // call the caller's callback. onBack, keyboard dismissal and the brief-panel, message
            // and tracking callbacks are passed through unwrapped. onOpenAgentPanel ignores the
            // top bar's ConversationSummary argument and calls openAgentPanel with source
            // TopBarMore. onTrackToolsClick reports action "click" on component
            // "workspace_button", with the tapped title passed as componentTitle.
            ChatScreenContentTopBar(
                uiState = uiState,
                store = store,
                presentation = headerPresentation,
                icons = headerIcons,
                localProject = localProject,
                canOpenCollaboration = canOpenCollaboration,
                globalUnreadBadgeText = globalUnreadBadgeText,
                unavailable = isUnavailable,
                topBarContent = topBarContent,
                onRequestDismissKeyboard = requestInputDismiss,
                onOpenSearch = {
                    agentPanelState.value = chatAgentPanelCloseEntryLists(agentPanelState.value)
                    onOpenSearch()
                },
                onOpenMore = {
                    agentPanelState.value = chatAgentPanelCloseEntryLists(agentPanelState.value)
                    onOpenMore(it)
                },
                onCreateProject = {
                    agentPanelState.value = chatAgentPanelCloseEntryLists(agentPanelState.value)
                    onCreateProject(it)
                },
                onBack = onBack,
                onOpenCollaboration = {
                    agentPanelState.value = chatAgentPanelCloseEntryLists(agentPanelState.value)
                    onOpenCollaboration()
                },
                onOpenHeaderMenuAction = { action, target ->
                    agentPanelState.value = chatAgentPanelCloseEntryLists(agentPanelState.value)
                    onOpenHeaderMenuAction(action, target)
                },
                onOpenAgentPanel = { entry, _ ->
                    openAgentPanel(
                        store = store,
                        uiState = uiState,
                        currentUserId = currentUserId,
                        currentOrganizationId = currentOrganizationId,
                        messageListViewportSnapshot = messageListViewportSnapshot,
                        onShowText = onShowText,
                        onAgentPanelRecentIdsChanged = onAgentPanelRecentIdsChanged,
                        onAgentPanelNoticeAcknowledged = onAgentPanelNoticeAcknowledged,
                        agentPanelState = agentPanelState,
                        inputAreaState = inputAreaState,
                        onOpenBrowserPanel = onOpenBrowserPanel,
                        onOpenAgentPanel = onOpenAgentPanel,
                        entry = entry,
                        source = ChatAgentPanelEntrySource.TopBarMore
                    )
                },
                selectedAgentPanelId = agentPanelState.value.activePanelId,
                agentPanelMoreOpenPanelId = agentPanelState.value.topBarMoreOpen,
                menuPresentationReference = createChatScreenContentMenuReference(
                    store = store,
                    headerPresentation = headerPresentation,
                    agentPanelState = agentPanelState
                ),
                onTrackToolsClick = { title ->
                    store.trackQueryPageMenuAction(
                        action = "click",
                        component = "workspace_button",
                        componentTitle = title
                    )
                },
                onOpenExecutionEnvironmentPanel = {
                    agentPanelState.value = chatAgentPanelCloseEntryLists(agentPanelState.value)
                    when (uiState.executionEnvironment.mode) {
                        // In a fixed cloud environment the tap only shows a notice through
                        // onShowText. It does not open the panel and does not touch
                        // executionEnvironmentPanelOpen.
                        ChatExecutionEnvironmentMode.FixedCloud -> {
                            // A fixed message string. It is shown as-is and is not built from
                            // uiState.
                            onShowText("多人项目中 Agent 任务默认在云端环境")
                        }

                        // Both modes share this branch. For example, a Switchable environment with
                        // status Error first calls retryExecutionEnvironment and then opens the
                        // panel in the same tap. A FixedDevice environment with any other status
                        // just opens the panel.
                        ChatExecutionEnvironmentMode.Switchable,
                        ChatExecutionEnvironmentMode.FixedDevice -> {
                            // The retry runs only for the Error status. Other statuses open the
                            // panel without asking the store to do anything.
                            if (uiState.executionEnvironment.status == ChatExecutionEnvironmentStatus.Error) {
                                // Called before the panel flag is set, so the retry request is
                                // already sent by the time the panel appears.
                                store.retryExecutionEnvironment()
                            }
                            // Setting this shared MutableState to true is the only way this
                            // overlay opens the execution environment panel. Closing it is left to
                            // whoever else holds the state.
                            executionEnvironmentPanelOpen.value = true
                        }

                        // Hidden mode ignores the tap, but the entry lists were already closed
                        // above because that step runs before the when.
                        ChatExecutionEnvironmentMode.Hidden -> Unit
                    }
                },
                onOpenProjectBriefPanel = onA2uiOpenProjectBriefPanel,
                onA2uiShowMessage = onShowText,
                onTrackProductEvent = onTrackProductEvent
            )
            // Yields text only when the conversation exists, its projectRiskText is non-null and
            // not blank, and the screen is available. For example, "  " gives null, and any
            // non-blank text while unavailable also gives null.
            val riskText = uiState.conversation?.projectRiskText?.takeIf { it.isNotBlank() && !unavailableState.unavailable }
            // A null riskText leaves out the tip entirely, so no space is reserved for it under
            // the top bar.
            if (riskText != null) {
                // isOwner is always passed as true here, whoever the current user is. The tip gets
                // 16 units of horizontal padding and 8 units of top padding from the spacing
                // tokens.
                ChatCollabRiskTip(
                    text = riskText,
                    isOwner = true,
                    onReport = if (riskReportEnabled) {
                        {
                            // Dismisses input before the report state changes, so the keyboard or
                            // input overlay is closed first.
                            requestInputDismiss()
                            // Writes an empty list into reportMessageIds, which is the same
                            // MutableState that ChatScreenBottomBarContent receives.
                            reportMessageIds.value = emptyList()
                        }
                    } else {
                        // With reporting disabled, the tip gets a null onReport instead of a no-op
                        // lambda.
                        null
                    },
                    modifier = Modifier.padding(
                        start = CozeTokens.Spacing.app(16),
                        top = CozeTokens.Spacing.app(8),
                        end = CozeTokens.Spacing.app(16)
                    )
                )
            }
        }
    }

}

/**
 * Holds every value the chat screen needs and, when invoked, composes the full scaffold. Only
 * hasCollaborators and onOpenCollaboration come in at call time; all other inputs are fixed for
 * the life of the instance. Its currentOrganizationId is non-null, though the overlay accepts
 * null. Most values are forwarded unchanged to the slot objects. The exceptions are
 * hasCollaborators, which becomes the overlay's canOpenCollaboration, and the input flags, which
 * are renamed for the scaffold.
 */
internal class ChatScreenContentLambda(
    private val modifier: Modifier,
    private val messageInteractionState: ChatMessageInteractionOverlayState,
    private val inputAreaModel: InputAreaModel,
    private val isInputExpanded: Boolean,
    private val inputViewportShiftKey: Int,
    private val synchronizeInputAvoidance: Boolean,
    private val overlayComposer: Boolean,
    private val animateSynchronizedInputAvoidance: Boolean,
    private val chatViewportSize: MutableState<IntSize>,
    private val uiState: ChatUiState,
    private val store: ChatViewModel,
    private val headerPresentation: ChatHeaderPresentation,
    private val headerIcons: ChatHeaderIcons,
    private val localProject: ChatLocalProjectPresentation,
    private val globalUnreadBadgeText: String,
    private val availabilityState: ChatScreenAvailabilityState,
    private val topBarContent: @Composable () -> Unit,
    private val requestInputDismiss: () -> Unit,
    private val onBack: () -> Unit,
    private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
    private val onOpenSearch: () -> Unit,
    private val onOpenMore: (ConversationSummary?) -> Unit,
    private val onCreateProject: (ConversationSummary?) -> Unit,
    private val onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    private val currentUserId: String,
    private val currentOrganizationId: String,
    private val inputAreaState: State<InputAreaState>,
    private val messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    private val onShowText: (String) -> Unit,
    private val onAgentPanelRecentIdsChanged: (List<String>) -> Unit,
    private val onOpenBrowserPanel: (ChatBrowserPanelOpenRequest) -> Boolean,
    private val onOpenAgentPanel: (
        ChatHeaderPanelEntry,
        ConversationSummary?,
    ) -> Unit,
    private val onAgentPanelNoticeAcknowledged: (
        ConversationSummary?,
        ChatHeaderPanelEntry,
    ) -> Unit,
    private val executionEnvironmentPanelOpen: MutableState<Boolean>,
    private val onA2uiOpenProjectBriefPanel: () -> Unit,
    private val onTrackProductEvent: (ChatProductTrackingEvent) -> Unit,
    private val riskReportEnabled: Boolean,
    private val reportMessageIds: MutableState<List<String>>,
    private val onCopyText: (String) -> Unit,
    private val onShareMessage: suspend (String) -> ChatSystemShareResult,
    private val onRequestCreateProjectFromMessages: (ConversationSummary?, List<String>) -> Unit,
    private val inputAreaAutoAdjustPosition: Boolean,
    private val inputContainerColor: Color,
    private val quickListEnabled: Boolean,
    private val contentBackground: Color,
    private val onQuickListOpenHaptic: () -> Unit,
    private val emptyStateIcons: ChatEmptyStateIcons,
    private val unavailableAction: () -> Unit,
    private val messageSourcePresentation: ChatScreenMessageSourcePresentation,
    private val effectiveSharingMode: Boolean,
    private val attachmentHandlers: ChatAttachmentInteractionHandlers,
    private val executionToolCallOverlayState: ChatExecutionToolCallOverlayState,
    private val onCopyRichText: (ChatRichClipboardData) -> Unit,
    private val resolvedMessageActionPolicy: ChatMessageActionPolicy,
    private val collaborationState: ProjectCollaborationState,
    private val emptyStateContent: @Composable () -> Unit,
    private val cachedHistoryStartContent: @Composable () -> Unit,
    private val messageListHasMeaningfulContent: Boolean,
    private val messageListMessages: List<ChatMessage>,
    private val targetMessageId: String?,
    private val scrollIcons: ChatScrollIcons,
    private val attachmentIcons: ChatAttachmentIcons,
    private val markdownIcons: ChatMarkdownIcons,
    private val messageBubbleIcons: ChatMessageBubbleIcons,
    private val assistantName: String,
    private val assistantAvatarUrl: String?,
    private val currentUserName: String,
    private val currentUserAvatarUrl: String?,
    private val loadVideoProjectFileMetadata: suspend (
        MessageAttachment,
    ) -> ChatVideoProjectFileMetadata?,
    private val loadPreviewImage: @Composable (String) -> Painter,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val onOpenBackgroundTask: (String) -> Unit,
    private val onOpenExecutionScheduleDetail: (String, String) -> Unit,
    private val isBatchSelectionMode: Boolean,
    private val senderClickScope: CoroutineScope,
    private val senderAgentStateResolver: ChatSenderAgentStateResolver,
    private val onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    private val onShowError: (String) -> Unit,
    private val technicalReporter: ChatTechnicalReporter,
    private val onTargetMessageConsumed: () -> Unit,
    private val isMessageListScrollPriorityActive: MutableState<Boolean>,
    private val onInitialContentPresented: () -> Unit,
    private val isShared: Boolean,
    private val messageActionIcons: ChatMessageActionIcons,
    private val a2uiActionHandlers: ChatA2uiActionHandlers,
    private val a2uiStateHolder: ChatA2uiStateHolder,
    private val canTapMessageReaction: (ChatMessage) -> Boolean,
    private val hasUserReachedHistoryStart: MutableState<Boolean>,
    private val scrollNextOutgoingMessageToTopRequestKey: Int,
    private val readTechnicalReporter: ChatReadTechnicalReporter,
    private val isMessageListAtBottom: MutableState<Boolean>,
) : @Composable (Boolean, () -> Unit) -> Unit {

    // Each call builds new overlay, bottom bar and content objects from the current fields, while
    // the holders they share are the same MutableState instances. The root modifier is layered in
    // order: the caller's modifier, then size tracking, then selection dismissal.
    @Composable
    override fun invoke(
        hasCollaborators: Boolean,
        onOpenCollaboration: () -> Unit,
    ) {
        // Copied to a local and passed as the scaffold's backgroundColor. contentBackground is a
        // separate color that goes only to the quick-list body.
        val currentChatScreenBackground = ChatScreenBackground
        // Tracks the measured size of the chat viewport.
        val rootSizeModifier = modifier.onSizeChanged(
            remember {
                { nextSize: IntSize -> chatViewportSize.value = nextSize }
            },
        )
        // Dismissal on pointer down is active only while a text selection request exists. With
        // none, taps pass through unchanged.
        val selectionOverlayInteractionEnabled =
            messageInteractionState.textSelectionRequest != null
        // Built on top of rootSizeModifier, so the final root modifier carries both size tracking
        // and selection dismissal.
        val dismissOverlayRootModifier = rootSizeModifier.chatDismissSelectionOnPointerDown(
            active = selectionOverlayInteractionEnabled,
            onDismiss = remember(messageInteractionState) {
                // The bound method reference is remembered with messageInteractionState as its
                // key. It is rebuilt only when a different interaction state object is passed in,
                // which keeps the dismiss callback stable across recompositions.
                messageInteractionState::dismissTextSelection
            },
        )
        // Maps this class's flags onto the scaffold's names: inputViewportShiftKey becomes
        // imeLayoutInset, synchronizeInputAvoidance becomes liftsMessages, overlayComposer becomes
        // overlayBottomBar and animateSynchronizedInputAvoidance becomes animateLift.
        // isInputExpanded, inputViewportShiftKey and synchronizeInputAvoidance also go to the body
        // content, and synchronizeInputAvoidance reaches the bottom bar as well, so the scaffold
        // and its slots work from the same values.
        ChatInputAvoidingScaffold(
            inputAreaModel = inputAreaModel,
            inputExpanded = isInputExpanded,
            imeLayoutInset = inputViewportShiftKey,
            liftsMessages = synchronizeInputAvoidance,
            overlayBottomBar = overlayComposer,
            animateLift = animateSynchronizedInputAvoidance,
            backgroundColor = currentChatScreenBackground,
            topBar = ChatScreenContentOverlay(
                uiState = uiState,
                store = store,
                headerPresentation = headerPresentation,
                headerIcons = headerIcons,
                localProject = localProject,
                canOpenCollaboration = hasCollaborators,
                globalUnreadBadgeText = globalUnreadBadgeText,
                availabilityState = availabilityState,
                topBarContent = topBarContent,
                requestInputDismiss = requestInputDismiss,
                onBack = onBack,
                agentPanelState = agentPanelState,
                onOpenSearch = onOpenSearch,
                onOpenMore = onOpenMore,
                onCreateProject = onCreateProject,
                onOpenCollaboration = onOpenCollaboration,
                onOpenHeaderMenuAction = onOpenHeaderMenuAction,
                currentUserId = currentUserId,
                currentOrganizationId = currentOrganizationId,
                inputAreaState = inputAreaState,
                messageListViewportSnapshot = messageListViewportSnapshot,
                onShowText = onShowText,
                onAgentPanelRecentIdsChanged = onAgentPanelRecentIdsChanged,
                onOpenBrowserPanel = onOpenBrowserPanel,
                onOpenAgentPanel = onOpenAgentPanel,
                onAgentPanelNoticeAcknowledged = onAgentPanelNoticeAcknowledged,
                executionEnvironmentPanelOpen = executionEnvironmentPanelOpen,
                onA2uiOpenProjectBriefPanel = onA2uiOpenProjectBriefPanel,
                onTrackProductEvent = onTrackProductEvent,
                riskReportEnabled = riskReportEnabled,
                reportMessageIds = reportMessageIds,
            ),
            bottomBar = ChatScreenBottomBarContent(
                uiState = uiState,
                store = store,
                inputAreaModel = inputAreaModel,
                availabilityState = availabilityState,
                onCopyText = onCopyText,
                onShowText = onShowText,
                onShareMessage = onShareMessage,
                onRequestCreateProjectFromMessages = onRequestCreateProjectFromMessages,
                inputAreaAutoAdjustPosition = inputAreaAutoAdjustPosition,
                synchronizeInputAvoidance = synchronizeInputAvoidance,
                inputContainerColor = inputContainerColor,
                agentPanelState = agentPanelState,
                reportMessageIds = reportMessageIds,
            ),
            modifier = dismissOverlayRootModifier,
            content = ChatScreenQuickListHostContent(
                headerPresentation = headerPresentation,
                headerIcons = headerIcons,
                quickListEnabled = quickListEnabled,
                uiState = uiState,
                contentBackground = contentBackground,
                agentPanelState = agentPanelState,
                onQuickListOpenHaptic = onQuickListOpenHaptic,
                store = store,
                requestInputDismiss = requestInputDismiss,
                onShowText = onShowText,
                onOpenHeaderMenuAction = onOpenHeaderMenuAction,
                currentUserId = currentUserId,
                currentOrganizationId = currentOrganizationId,
                inputAreaState = inputAreaState,
                messageListViewportSnapshot = messageListViewportSnapshot,
                onAgentPanelRecentIdsChanged = onAgentPanelRecentIdsChanged,
                onOpenBrowserPanel = onOpenBrowserPanel,
                onOpenAgentPanel = onOpenAgentPanel,
                onAgentPanelNoticeAcknowledged = onAgentPanelNoticeAcknowledged,
                availabilityState = availabilityState,
                emptyStateIcons = emptyStateIcons,
                unavailableAction = unavailableAction,
                messageSourcePresentation = messageSourcePresentation,
                messageInteractionState = messageInteractionState,
                effectiveSharingMode = effectiveSharingMode,
                attachmentHandlers = attachmentHandlers,
                executionToolCallOverlayState = executionToolCallOverlayState,
                onCopyRichText = onCopyRichText,
                resolvedMessageActionPolicy = resolvedMessageActionPolicy,
                collaborationState = collaborationState,
                emptyStateContent = emptyStateContent,
                cachedHistoryStartContent = cachedHistoryStartContent,
                messageListHasMeaningfulContent = messageListHasMeaningfulContent,
                messageListMessages = messageListMessages,
                targetMessageId = targetMessageId,
                isInputExpanded = isInputExpanded,
                inputViewportShiftKey = inputViewportShiftKey,
                synchronizeInputAvoidance = synchronizeInputAvoidance,
                scrollIcons = scrollIcons,
                attachmentIcons = attachmentIcons,
                markdownIcons = markdownIcons,
                messageBubbleIcons = messageBubbleIcons,
                assistantName = assistantName,
                assistantAvatarUrl = assistantAvatarUrl,
                currentUserName = currentUserName,
                currentUserAvatarUrl = currentUserAvatarUrl,
                loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                loadPreviewImage = loadPreviewImage,
                onOpenMarkdownLink = onOpenMarkdownLink,
                onOpenBackgroundTask = onOpenBackgroundTask,
                onOpenExecutionScheduleDetail = onOpenExecutionScheduleDetail,
                isBatchSelectionMode = isBatchSelectionMode,
                senderClickScope = senderClickScope,
                senderAgentStateResolver = senderAgentStateResolver,
                onSenderClick = onSenderClick,
                onShowError = onShowError,
                technicalReporter = technicalReporter,
                onCopyText = onCopyText,
                onTargetMessageConsumed = onTargetMessageConsumed,
                isMessageListScrollPriorityActive = isMessageListScrollPriorityActive,
                onInitialContentPresented = onInitialContentPresented,
                isShared = isShared,
                messageActionIcons = messageActionIcons,
                a2uiActionHandlers = a2uiActionHandlers,
                a2uiStateHolder = a2uiStateHolder,
                canTapMessageReaction = canTapMessageReaction,
                hasUserReachedHistoryStart = hasUserReachedHistoryStart,
                scrollNextOutgoingMessageToTopRequestKey =
                    scrollNextOutgoingMessageToTopRequestKey,
                readTechnicalReporter = readTechnicalReporter,
                isMessageListAtBottom = isMessageListAtBottom,
                chatViewportSize = chatViewportSize,
            ),
        )
    }
}
