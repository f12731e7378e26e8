/*
 * Renders the chat screen body as a composable function object. The constructor captures every
 * value the screen needs. Each call passes the scaffold's inner padding and the input area's
 * bottom and top padding, and draws the agent-panel quick list host with the chat content in its
 * trailing slot. The host gets the header's quick list entries, the active panel id read from
 * agentPanelState, and two handler objects built with remember. The content lambda passes the
 * other captured values on unchanged to ChatScreenAgentPanelQuickListHostContent. The same
 * agentPanelState and messageListViewportSnapshot instances go to both the entry handler and the
 * content, so both sides work from one panel session state.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.InputAreaState
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the composable function type (PaddingValues, Dp, Dp) -> Unit, so an instance can be
 * passed wherever a content lambda with those three parameters is expected. Every field is a val,
 * so configuration is fixed at construction and changing any value means building a new instance.
 * invoke reads the fields on each recomposition but never reassigns them. The MutableState fields
 * are the exception, because their contents can change while the same holder object stays in
 * place.
 */
internal class ChatScreenQuickListHostContent(
    private val headerPresentation: ChatHeaderPresentation,
    private val headerIcons: ChatHeaderIcons,
    private val quickListEnabled: Boolean,
    private val uiState: ChatUiState,
    private val contentBackground: Color,
    private val agentPanelState: MutableState<ChatAgentPanelSessionState>,
    private val onQuickListOpenHaptic: () -> Unit,
    private val store: ChatViewModel,
    private val requestInputDismiss: () -> Unit,
    private val onShowText: (String) -> Unit,
    private val onOpenHeaderMenuAction: (ChatHeaderMenuAction, ConversationSummary?) -> Unit,
    private val currentUserId: String,
    private val currentOrganizationId: String,
    private val inputAreaState: State<InputAreaState>,
    private val messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    private val onAgentPanelRecentIdsChanged: (List<String>) -> Unit,
    private val onOpenBrowserPanel: (ChatBrowserPanelOpenRequest) -> Boolean,
    private val onOpenAgentPanel: (ChatHeaderPanelEntry, ConversationSummary?) -> Unit,
    private val onAgentPanelNoticeAcknowledged: (ConversationSummary?, ChatHeaderPanelEntry) -> Unit,
    private val availabilityState: ChatScreenAvailabilityState,
    private val emptyStateIcons: ChatEmptyStateIcons,
    private val unavailableAction: () -> Unit,
    private val messageSourcePresentation: ChatScreenMessageSourcePresentation,
    private val messageInteractionState: ChatMessageInteractionOverlayState,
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
    private val isInputExpanded: Boolean,
    private val inputViewportShiftKey: Int,
    private val synchronizeInputAvoidance: Boolean,
    private val scrollIcons: ChatScrollIcons,
    private val attachmentIcons: ChatAttachmentIcons,
    private val markdownIcons: ChatMarkdownIcons,
    private val messageBubbleIcons: ChatMessageBubbleIcons,
    private val assistantName: String,
    private val assistantAvatarUrl: String?,
    private val currentUserName: String,
    private val currentUserAvatarUrl: String?,
    private val loadVideoProjectFileMetadata: suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?,
    private val loadPreviewImage: @Composable (String) -> Painter?,
    private val onOpenMarkdownLink: (String) -> Unit,
    private val onOpenBackgroundTask: (String) -> Unit,
    private val onOpenExecutionScheduleDetail: (String, String) -> Unit,
    private val isBatchSelectionMode: Boolean,
    private val senderClickScope: CoroutineScope,
    private val senderAgentStateResolver: ChatSenderAgentStateResolver,
    private val onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    private val onShowError: (String) -> Unit,
    private val technicalReporter: ChatTechnicalReporter,
    private val onCopyText: (String) -> Unit,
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
    private val chatViewportSize: MutableState<IntSize>,
) : @Composable (PaddingValues, Dp, Dp) -> Unit {
    // Reads agentPanelState.value during composition, so a new active panel id causes a
    // recomposition that hands the new id to the host. inputPaddingBottom is used twice: the host
    // gets it in Dp as messageAvoidanceOffset, and the content gets it unwrapped with .value as a
    // Float. inputPaddingTop reaches only the content, as composerOverlayHeight. Example: paddings
    // of 72.dp bottom and 16.dp top give the host 72.dp, the content a messageAvoidanceOffset of
    // 72f and a composerOverlayHeight of 16f.
    @Composable
    override operator fun invoke(
        innerPadding: PaddingValues,
        inputPaddingBottom: Dp,
        inputPaddingTop: Dp,
    ) {
        // Layer agent quick actions above the chat content.
        ChatScreenAgentPanelQuickListHost(
            entries = headerPresentation.quickListEntries,
            panelId = agentPanelState.value.activePanelId,
            icons = headerIcons,
            pageActive = quickListEnabled,
            unavailable = availabilityState.unavailable,
            registryState = uiState.agentPanelRegistryState,
            backgroundColor = contentBackground,
            innerPadding = innerPadding,
            messageAvoidanceOffset = inputPaddingBottom,
            onQuickListOpenChange = remember(
                agentPanelState,
                onQuickListOpenHaptic,
                store,
                headerPresentation,
            ) {
                // remember is keyed on exactly the four values passed to QuickListOpenChange. One
                // instance therefore survives recomposition and is rebuilt only when one of those
                // keys is no longer equal to its previous value. Since the fields are vals, that
                // happens only when a new ChatScreenQuickListHostContent with different arguments
                // is invoked at this point in the composition. A stable instance means the host
                // does not receive a fresh callback on every recomposition. Adding an argument
                // here without adding it to the keys would leave the remembered object holding the
                // old value.
                QuickListOpenChange(
                    store = store,
                    headerPresentation = headerPresentation,
                    agentPanelState = agentPanelState,
                    onQuickListOpenHaptic = onQuickListOpenHaptic,
                )
            },
            onPointerDown = requestInputDismiss,
            onShowText = onShowText,
            onRetryRegistry = remember(store) { store::retryAgentPanelRegistry },
            onEntryClick = remember(
                store,
                onOpenHeaderMenuAction,
                uiState,
                agentPanelState,
                currentUserId,
                currentOrganizationId,
                inputAreaState,
                messageListViewportSnapshot,
                onShowText,
                onAgentPanelRecentIdsChanged,
                onAgentPanelNoticeAcknowledged,
                onOpenBrowserPanel,
                onOpenAgentPanel,
            ) {
                // The remember keys list the same thirteen values passed to
                // QuickListEntrySelection, so the handler is rebuilt whenever any of them changes.
                // That includes uiState, which means every unequal uiState yields a new handler.
                // inputAreaState is passed as a State holder rather than its value, so the handler
                // can read the input area's state at the time of a click instead of the value
                // captured when it was remembered. The retry handler just above works the same
                // way: the store::retryAgentPanelRegistry reference is recreated only when store
                // changes.
                QuickListEntrySelection(
                    store = store,
                    onOpenHeaderMenuAction = onOpenHeaderMenuAction,
                    uiState = uiState,
                    agentPanelState = agentPanelState,
                    currentUserId = currentUserId,
                    currentOrganizationId = currentOrganizationId,
                    inputAreaState = inputAreaState,
                    messageListViewportSnapshot = messageListViewportSnapshot,
                    onShowText = onShowText,
                    onAgentPanelRecentIdsChanged = onAgentPanelRecentIdsChanged,
                    onOpenBrowserPanel = onOpenBrowserPanel,
                    onOpenAgentPanel = onOpenAgentPanel,
                    onAgentPanelNoticeAcknowledged = onAgentPanelNoticeAcknowledged,
                )
            },
        ) {
            // This is the host's trailing content slot. It passes captured fields through one for
            // one, except the two input paddings, which arrive as Float values.
            // isMessageListScrollPriorityActive, hasUserReachedHistoryStart, isMessageListAtBottom
            // and chatViewportSize are the MutableState holders received by the constructor, not
            // snapshots of their values. Anything the content writes to them is visible to whoever
            // built this object. agentPanelState and messageListViewportSnapshot are also the same
            // instances given to the entry selection handler. store, uiState, currentUserId and
            // onShowText likewise reach both the host's handlers and the content.
            ChatScreenAgentPanelQuickListHostContent(
                availabilityState = availabilityState,
                emptyStateIcons = emptyStateIcons,
                unavailableAction = unavailableAction,
                uiState = uiState,
                messageSourcePresentation = messageSourcePresentation,
                messageInteractionState = messageInteractionState,
                effectiveSharingMode = effectiveSharingMode,
                headerPresentation = headerPresentation,
                store = store,
                attachmentHandlers = attachmentHandlers,
                executionToolCallOverlayState = executionToolCallOverlayState,
                onCopyRichText = onCopyRichText,
                onShowText = onShowText,
                resolvedMessageActionPolicy = resolvedMessageActionPolicy,
                collaborationState = collaborationState,
                emptyStateContent = emptyStateContent,
                cachedHistoryStartContent = cachedHistoryStartContent,
                messageListHasMeaningfulContent = messageListHasMeaningfulContent,
                messageListMessages = messageListMessages,
                targetMessageId = targetMessageId,
                isInputExpanded = isInputExpanded,
                inputViewportShiftKey = inputViewportShiftKey,
                messageAvoidanceOffset = inputPaddingBottom.value,
                composerOverlayHeight = inputPaddingTop.value,
                synchronizeInputAvoidance = synchronizeInputAvoidance,
                scrollIcons = scrollIcons,
                attachmentIcons = attachmentIcons,
                markdownIcons = markdownIcons,
                messageBubbleIcons = messageBubbleIcons,
                assistantName = assistantName,
                assistantAvatarUrl = assistantAvatarUrl,
                currentUserId = currentUserId,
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
                messageListViewportSnapshot = messageListViewportSnapshot,
                agentPanelState = agentPanelState,
                canTapMessageReaction = canTapMessageReaction,
                hasUserReachedHistoryStart = hasUserReachedHistoryStart,
                scrollNextOutgoingMessageToTopRequestKey = scrollNextOutgoingMessageToTopRequestKey,
                readTechnicalReporter = readTechnicalReporter,
                isMessageListAtBottom = isMessageListAtBottom,
                chatViewportSize = chatViewportSize,
            )
        }
    }
}
