/*
 * Renders the chat message area inside a Box, choosing between an unavailable-conversation
 * placeholder and the full message list, and always adds the load-state overlays afterwards. When
 * the conversation is available, it reads loading, paging and selection flags from ChatUiState. It
 * turns store, overlay and interaction-state members into remembered callbacks and passes
 * everything to MessageList in one call. Several MutableState parameters are shared with the
 * caller: the list writes scroll position, scroll priority, the history-start latch and viewport
 * snapshots back through them, and the caller reads them on later compositions.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageSender
import com.elroren.ui.coroutines.LocalCozeBackgroundDispatcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only one of the two branches below is composed, because `availabilityState.unavailable` decides
 * it. ChatScreenLoadStateOverlays is emitted after the branch in both cases, so it is the last
 * child of the Box and is drawn above the list or the placeholder. Most callbacks are wrapped in
 * `remember`, keyed on the objects they capture, so MessageList gets the same lambda instances
 * across recompositions while those keys are unchanged.
 */
@Composable
internal fun BoxScope.ChatScreenAgentPanelQuickListHostContent(
    availabilityState: ChatScreenAvailabilityState,
    emptyStateIcons: ChatEmptyStateIcons,
    unavailableAction: () -> Unit,
    uiState: ChatUiState,
    messageSourcePresentation: ChatScreenMessageSourcePresentation,
    messageInteractionState: ChatMessageInteractionOverlayState,
    effectiveSharingMode: Boolean,
    headerPresentation: ChatHeaderPresentation,
    store: ChatViewModel,
    attachmentHandlers: ChatAttachmentInteractionHandlers,
    executionToolCallOverlayState: ChatExecutionToolCallOverlayState,
    onCopyRichText: (ChatRichClipboardData) -> Unit,
    onShowText: (String) -> Unit,
    resolvedMessageActionPolicy: ChatMessageActionPolicy,
    collaborationState: ProjectCollaborationState?,
    emptyStateContent: (@Composable () -> Unit)?,
    cachedHistoryStartContent: (@Composable () -> Unit)?,
    messageListHasMeaningfulContent: Boolean,
    messageListMessages: List<ChatMessage>,
    targetMessageId: String?,
    isInputExpanded: Boolean,
    inputViewportShiftKey: Int,
    messageAvoidanceOffset: Float,
    composerOverlayHeight: Float,
    synchronizeInputAvoidance: Boolean,
    scrollIcons: ChatScrollIcons,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    messageBubbleIcons: ChatMessageBubbleIcons,
    assistantName: String?,
    assistantAvatarUrl: String?,
    currentUserId: String?,
    currentUserName: String?,
    currentUserAvatarUrl: String?,
    loadVideoProjectFileMetadata: suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?,
    loadPreviewImage: @Composable (String) -> Painter?,
    onOpenMarkdownLink: (String) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onOpenExecutionScheduleDetail: (String, String) -> Unit,
    isBatchSelectionMode: Boolean,
    senderClickScope: CoroutineScope,
    senderAgentStateResolver: ChatSenderAgentStateResolver,
    onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    onShowError: (String) -> Unit,
    technicalReporter: ChatTechnicalReporter?,
    onCopyText: (String) -> Unit,
    onTargetMessageConsumed: () -> Unit,
    isMessageListScrollPriorityActive: MutableState<Boolean>,
    onInitialContentPresented: () -> Unit,
    isShared: Boolean,
    messageActionIcons: ChatMessageActionIcons,
    a2uiActionHandlers: ChatA2uiActionHandlers,
    a2uiStateHolder: ChatA2uiStateHolder,
    messageListViewportSnapshot: ChatMessageListViewportSnapshotHolder,
    agentPanelState: MutableState<ChatAgentPanelSessionState>,
    canTapMessageReaction: (ChatMessage) -> Boolean,
    hasUserReachedHistoryStart: MutableState<Boolean>,
    scrollNextOutgoingMessageToTopRequestKey: Int,
    readTechnicalReporter: ChatReadTechnicalReporter?,
    isMessageListAtBottom: MutableState<Boolean>,
    chatViewportSize: MutableState<IntSize>,
) {
    // When unavailable, no MessageList is composed at all, so none of the callbacks below exist in
    // this state.
    if (availabilityState.unavailable) {
        // The placeholder is centered in the Box and takes its copy text and action from the
        // availability state.
        ConversationUnavailableState(
            copy = availabilityState.copy,
            icons = emptyStateIcons,
            onAction = unavailableAction,
            modifier = Modifier.align(Alignment.Center).chatTerminalErrorContent(),
        )
    } else {
        // Background dispatcher read from the composition local and handed to MessageList for
        // off-main-thread work.
        val dispatcher = LocalCozeBackgroundDispatcher.current
        val isLoading = uiState.isLoading
        val initialLoadSucceeded = uiState.initialLoadSucceeded
        // Computed from `messageSourcePresentation.messages`, not from `messageListMessages`, and
        // recomputed on every recomposition of this branch.
        val unreadExpansionRequest = chatInitialUnreadExpansionRequest(messageSourcePresentation.messages)
        val isLoadingPrevious = uiState.isLoadingPrevious
        val canLoadPreviousMessages = uiState.canLoadPreviousMessages
        val hasConfirmedHistoryStart = uiState.hasConfirmedHistoryStart
        val isLoadingNext = uiState.isLoadingNext
        val canLoadNextMessages = uiState.canLoadNextMessages
        val messageWindowKind = uiState.messageWindowKind
        // The viewport to restore comes from the agent panel's pending snapshot. It is null when
        // there is no pending snapshot, and MessageList then gets no restore request.
        val pendingRestoreSnapshot = agentPanelState.value.pendingRestoreSnapshot
        val viewport = pendingRestoreSnapshot?.viewport
        // Read here so that writes from `onMessageListAtBottomChanged` recompose this function and
        // feed back into `isAtBottom`.
        val isCheckMessageAtBottom = isMessageListAtBottom.value
        val textSelectionRequest = messageInteractionState.textSelectionRequest
        val actionMessageUiStateKey = messageInteractionState.actionMessageUiStateKey
        // The list is in selection mode when any one of sharing, project selection or report
        // selection is active.
        val selectionMode = effectiveSharingMode || uiState.isProjectSelectionMode || uiState.isReportSelectionMode
        // Report selection takes priority over sharing. For example, with report mode on and
        // sharing also on, the list highlights `selectedReportMessageIds`, converted to a Set, and
        // ignores the share ids.
        val selectedReportMessageIds = if (uiState.isReportSelectionMode) {
            uiState.selectedReportMessageIds.toSet()
        } else {
            uiState.selectedShareMessageIds
        }
        val conversation = uiState.conversation
        // True only for a Video conversation. A null conversation gives null `kind`, which
        // compares unequal, so the flag is false.
        val customKnowledgeLibraryReading = conversation?.kind == ConversationKind.Video
        val kindConversation = uiState.conversation
        // Nullable kind passed through as the container kind; it is null when no conversation is
        // loaded.
        val videoProjectKind = kindConversation?.kind
        val a2uiProcessingMessageIds = uiState.a2uiProcessingMessageIds
        // Every session type except Old counts as new, including Agent and Project.
        val isNewSessionType = headerPresentation.sessionType != ChatSessionType.Old
        val viewportSize = chatViewportSize.value
        // Member references are remembered per store instance, so paging and return-to-latest keep
        // stable identities until the store changes.
        val onLoadPrevious = remember(store) { store::loadPrevious }
        val onLoadNext = remember(store) { store::loadNext }
        val onReturnToLatest = remember(store) { store::switchToMainMessages }
        val openAttachment = attachmentHandlers.open
        // Bound to the overlay state's `open`; a new overlay state instance produces a new
        // reference.
        val onOpenExecutionToolCall = remember(executionToolCallOverlayState) {
            executionToolCallOverlayState::open
        }
        // Same member name as the single tool call handler, passed to MessageList as the group
        // callback.
        val onOpenExecutionToolCallGroup = remember(executionToolCallOverlayState) {
            executionToolCallOverlayState::open
        }
        val reference = attachmentHandlers.reference
        // Jumps to the quoted source message by its id and creation time. It does nothing when the
        // message has no `referenceMessage`.
        val onOpenMessageReferenceSource = remember(store) {
            { message: ChatMessage ->
                message.referenceMessage?.let { source -> store.openMessageTarget(source.id.value, source.createdAtMillis) }
                // Forces the lambda to return Unit, whatever `let` yields.
                Unit
            }
        }
        // Wraps the rich-text copy callback so that a successful copy shows the fixed success text
        // through `onShowText`.
        val richTextClipboard = chatRichTextClipboardWithFeedback(
            copyRichText = onCopyRichText,
            onCopied = remember(onShowText) {
                { onShowText("复制成功") }
            },
        )
        // Dismissal goes straight to the interaction state, which also holds the
        // `textSelectionRequest` read above.
        val onDismissTextSelection = remember(messageInteractionState) {
            messageInteractionState::dismissTextSelection
        }
        val runtimeState = messageSourcePresentation.runtimeState
        val listConversation = uiState.conversation
        // The base report permission; the long-press handlers narrow it per message.
        val allowReport = resolvedMessageActionPolicy.allowReport
        // Sends the chosen quick reply for its message through the store; the trailing Unit keeps
        // the lambda type `(ChatMessage, ChatQuickReply) -> Unit`.
        val onSelectQuickReply = remember(store) {
            { message: ChatMessage, quickReply: com.elroren.domain.conversation.ChatQuickReply ->
                store.sendMessageQuickReply(message, quickReply)
                Unit
            }
        }
        val onRetryMessage = remember(store) { store::retryMessage }
        val collaboration = collaborationState?.collaboration
        // The owner flag is true only when a collaboration exists and the current user owns it. A
        // null `collaborationState` or null collaboration counts as non-owner.
        val visibilityRoles = chatA2uiConversationVisibilityRoles(collaboration != null && collaboration.isOwner)
        // The regular history start content wins; the cached one only shows once the user scrolled to the start.
        val resolvedEmptyStateContent =
            if (emptyStateContent != null && shouldShowChatHistoryStartContent(uiState)) emptyStateContent
            else if (cachedHistoryStartContent != null && shouldShowCachedChatHistoryStartContent(uiState, hasUserReachedHistoryStart.value)) cachedHistoryStartContent
            else null
        // The list fills the Box, and its content modifier depends on whether there is meaningful
        // content and whether the first load succeeded.
        val messageListModifier = Modifier.fillMaxSize().chatMessageListContent(
            hasMessages = messageListHasMeaningfulContent,
            initialLoadSucceeded = uiState.initialLoadSucceeded,
        )
        // Decides what a long press on a message does. Report mode toggles the report selection.
        // Sharing or project selection toggles the share selection. Otherwise the action menu may
        // open. Because `uiState` is a remember key, the lambda is rebuilt on each new state, so
        // the flags it reads are never older than the last composition.
        val onMessageLongPress: (ChatMessage, String, Offset) -> Unit = remember(
            uiState,
            resolvedMessageActionPolicy,
            store,
            effectiveSharingMode,
            headerPresentation,
            isBatchSelectionMode,
            messageInteractionState,
        ) {
            { message, messageUiStateKey, offset ->
                val availability = chatMessageActionAvailability(message, uiState.conversation)
                // Reporting is allowed for this message only if the screen policy allows it and
                // the message passes `canReportChatProjectMessage`. For example, if the policy
                // allows reports but the check returns false, the menu is opened without the
                // report action.
                val messagePolicy = resolvedMessageActionPolicy.copy(
                    allowReport = resolvedMessageActionPolicy.allowReport &&
                        canReportChatProjectMessage(uiState.conversation, message),
                )
                // Report mode is checked first, so it wins even when sharing or project selection
                // is also on.
                if (uiState.isReportSelectionMode) {
                    store.toggleReportMessage(message)
                } else if (!effectiveSharingMode && !uiState.isProjectSelectionMode) {
                    // The menu opens only if this gate passes. It weighs the message's
                    // availability, the narrowed policy, whether quick replies and reaction
                    // options exist, whether this is an Agent session, and batch selection.
                    if (canOpenChatMessageActionMenu(
                            availability,
                            messagePolicy,
                            uiState.quickReplyOptions.isNotEmpty(),
                            headerPresentation.sessionType == ChatSessionType.Agent,
                            uiState.reactionOptions.isNotEmpty(),
                            isBatchSelectionMode,
                        )
                    ) {
                        // Reaction options are requested before the menu opens, and only when the
                        // message can take reactions and the policy allows them.
                        if (availability.canReact && messagePolicy.allowReactions) {
                            store.loadReactionOptions()
                        }
                        messageInteractionState.openActionMenu(message, offset, messageUiStateKey)
                    }
                } else {
                    // Reached when sharing or project selection is active without report mode.
                    store.toggleShareMessage(message)
                }
            }
        }
        // Same decision as the message long press, except that the pressed attachment is passed on
        // to the action menu.
        val onAttachmentLongPress: (ChatMessage, MessageAttachment, String, Offset) -> Unit = remember(
            uiState,
            resolvedMessageActionPolicy,
            store,
            effectiveSharingMode,
            headerPresentation,
            isBatchSelectionMode,
            messageInteractionState,
        ) {
            { message, attachment, messageUiStateKey, offset ->
                val availability = chatMessageActionAvailability(message, uiState.conversation)
                // Narrows the report permission for this message in the same way as the message
                // long press.
                val messagePolicy = resolvedMessageActionPolicy.copy(
                    allowReport = resolvedMessageActionPolicy.allowReport &&
                        canReportChatProjectMessage(uiState.conversation, message),
                )
                // Report mode again takes priority over every other mode.
                if (uiState.isReportSelectionMode) {
                    store.toggleReportMessage(message)
                } else if (!effectiveSharingMode && !uiState.isProjectSelectionMode) {
                    // The menu gate takes the same inputs as the message long press.
                    if (canOpenChatMessageActionMenu(
                            availability,
                            messagePolicy,
                            uiState.quickReplyOptions.isNotEmpty(),
                            headerPresentation.sessionType == ChatSessionType.Agent,
                            uiState.reactionOptions.isNotEmpty(),
                            isBatchSelectionMode,
                        )
                    ) {
                        // Reaction options are loaded before the attachment's menu opens, under
                        // the same condition as the message menu.
                        if (availability.canReact && messagePolicy.allowReactions) {
                            store.loadReactionOptions()
                        }
                        // The extra `attachment` argument lets the menu act on that attachment.
                        messageInteractionState.openActionMenu(message, offset, messageUiStateKey, attachment)
                    }
                } else {
                    // Attachment long presses in sharing or project selection toggle the whole
                    // message.
                    store.toggleShareMessage(message)
                }
            }
        }
        // Text long press starts text selection through a shared helper, passing the current
        // conversation and the batch-selection flag.
        val onTextLongPress: (ChatMessage, String, Offset) -> Unit = remember(
            messageInteractionState,
            uiState,
            isBatchSelectionMode,
        ) {
            { message, messageUiStateKey, offset ->
                openChatMessageTextSelection(
                    messageInteractionState,
                    message,
                    offset,
                    messageUiStateKey,
                    uiState.conversation,
                    isBatchSelectionMode,
                )
            }
        }
        // A tap only changes selection. Outside report, sharing and project selection modes it
        // does nothing, and it does not look at batch selection.
        val onTap: (ChatMessage) -> Unit = remember(uiState, store, effectiveSharingMode) {
            { message ->
                if (uiState.isReportSelectionMode) {
                    store.toggleReportMessage(message)
                } else if (effectiveSharingMode || uiState.isProjectSelectionMode) {
                    store.toggleShareMessage(message)
                }
            }
        }
        // A long press on an avatar mentions the sender only in Project sessions; in other session
        // types it is ignored.
        val onAvatarLongPress: (ChatMessage) -> Unit = remember(headerPresentation, store) {
            { message ->
                if (headerPresentation.sessionType == ChatSessionType.Project) {
                    store.mentionMessageSender(message)
                }
            }
        }
        // Sender clicks can suspend, so each click launches its own coroutine on
        // `senderClickScope`. Clicks are not debounced here, so two quick taps start two
        // coroutines.
        val onSenderMessageClick: (ChatMessage) -> Unit = remember(
            senderClickScope,
            currentUserId,
            uiState,
            headerPresentation,
            senderAgentStateResolver,
            store,
            onSenderClick,
            messageInteractionState,
        ) {
            { message ->
                senderClickScope.launch {
                    // A null current user id is passed as an empty string; the click object
                    // receives everything it needs to route or report the sender.
                    SenderAvatarClick(
                        message,
                        currentUserId.orEmpty(),
                        uiState,
                        headerPresentation,
                        senderAgentStateResolver,
                        onSenderClick,
                        messageInteractionState,
                        store,
                    ).run()
                }
            }
        }
        // Whether text is selected is read when the click happens, not when the lambda is built,
        // so it reflects the latest selection.
        val onReactionClick: (ChatMessage, ChatMessageReaction) -> Unit = remember(
            uiState,
            isBatchSelectionMode,
            messageInteractionState,
            store,
            onShowText,
            onShowError,
        ) {
            { message, reaction ->
                handleChatScreenReactionClick(
                    message = message,
                    reaction = reaction,
                    conversation = uiState.conversation,
                    isBatchSelectionMode = isBatchSelectionMode,
                    hasTextSelection = messageInteractionState.textSelectionRequest != null,
                    viewModel = store,
                    onShowText = onShowText,
                    onShowError = onShowError,
                )
            }
        }
        // Copies selected text with a technical-reporting wrapper and dismisses the selection only
        // after a successful copy.
        val onCopySelectedText: (String) -> Unit = remember(
            messageInteractionState,
            technicalReporter,
            onCopyText,
            onShowText,
            onShowError,
        ) {
            { selectedText ->
                val sender = messageInteractionState.textSelectionRequest?.sender ?: MessageSender.Assistant
                // The `true` argument picks the selected-text variant of the copy operation. A
                // null reporter falls back to the no-op reporter, so copying still runs without
                // reporting.
                executeChatCopy(
                    operation = chatCopyOperation(sender, true),
                    reporter = technicalReporter ?: NoopChatTechnicalReporter,
                    copy = { onCopyText(selectedText) },
                    onCopied = {
                        onShowText("复制成功")
                        messageInteractionState.dismissTextSelection()
                    },
                    onFailure = { onShowError("复制失败") },
                )
            }
        }
        // Quotes the selected text into the store first, then closes the selection so the
        // highlight does not stay after quoting.
        val onQuoteSelectedText: (ChatMessage, String) -> Unit = remember(store, messageInteractionState) {
            { message, selectedText ->
                store.quoteMessageText(message, selectedText)
                messageInteractionState.dismissTextSelection()
            }
        }
        // Fixed feedback shown when a referenced source message cannot be found in the list.
        val onReferencedMessageNotFound: () -> Unit = remember(onShowText) {
            {
                onShowText("未找到对应消息")
            }
        }
        // Fixed feedback shown when the list cannot locate the message that mentions the user.
        val onMentionMessageNotLocated: () -> Unit = remember(onShowText) {
            {
                onShowText("暂未定位到@我的消息，点击可重试")
            }
        }
        // The shared at-bottom state is updated before the store is told. The next composition
        // then passes the new value back as `isAtBottom`.
        val onMessageListAtBottomChanged: (Boolean) -> Unit = remember(store) {
            { bottom ->
                isMessageListAtBottom.value = bottom
                store.onMessageListAtBottomChanged(bottom)
            }
        }
        // The list reports whether its own scrolling should take priority, and this lambda writes
        // that flag to the caller's state.
        val onMessageListScrollPriorityChanged: (Boolean) -> Unit = remember(isMessageListScrollPriorityActive) {
            { active ->
                isMessageListScrollPriorityActive.value = active
            }
        }
        // Copies a whole agent message under the CopyAgentMessage operation. Unlike the
        // selected-text copy, it leaves the text selection alone on success.
        val onCopyAgentMessage: (String) -> Unit = remember(
            technicalReporter,
            onCopyText,
            onShowText,
            onShowError,
        ) {
            { content ->
                executeChatCopy(
                    operation = ChatTechnicalOperation.CopyAgentMessage,
                    reporter = technicalReporter ?: NoopChatTechnicalReporter,
                    copy = { onCopyText(content) },
                    onCopied = { onShowText("复制成功") },
                    onFailure = { onShowError("复制失败") },
                )
            }
        }
        // Every snapshot the list emits overwrites the holder's value, so the holder always keeps
        // the latest viewport.
        val onViewportSnapshotChanged: (ChatMessageListViewportSnapshot) -> Unit = remember(messageListViewportSnapshot) {
            { snapshot ->
                messageListViewportSnapshot.value = snapshot
            }
        }
        // Replaces the whole panel state with the result of
        // `chatAgentPanelConsumeRestoreSnapshot`. Because the restore viewport is read from this
        // same state's `pendingRestoreSnapshot`, this write is what changes
        // `restoredViewportSnapshot` on the next composition.
        val onRestoredViewportSnapshotConsumed: () -> Unit = remember(agentPanelState) {
            {
                agentPanelState.value = chatAgentPanelConsumeRestoreSnapshot(agentPanelState.value)
            }
        }
        // A one-way latch: it is set to true here and never reset in this function, and it
        // controls whether the cached history-start content may appear.
        val onUserReachedHistoryStart: () -> Unit = remember(hasUserReachedHistoryStart) {
            {
                hasUserReachedHistoryStart.value = true
            }
        }

        // `emptyStateMessages` gets the same list as `messages`. `historyStartContent` is the
        // regular or cached start content chosen above, or null when neither applies.
        MessageList(
            messages = messageListMessages,
            backgroundDispatcher = dispatcher,
            isLoading = isLoading,
            initialLoadSucceeded = initialLoadSucceeded,
            emptyStateMessages = messageListMessages,
            autoExpandUnreadRequest = unreadExpansionRequest,
            isLoadingPrevious = isLoadingPrevious,
            canLoadPrevious = canLoadPreviousMessages,
            hasConfirmedHistoryStart = hasConfirmedHistoryStart,
            targetMessageId = targetMessageId,
            isInputExpanded = isInputExpanded,
            inputViewportShiftKey = inputViewportShiftKey,
            messageAvoidanceOffset = messageAvoidanceOffset,
            composerOverlayHeight = composerOverlayHeight,
            synchronizeInputAvoidance = synchronizeInputAvoidance,
            isAtBottom = isCheckMessageAtBottom,
            scrollIcons = scrollIcons,
            attachmentIcons = attachmentIcons,
            markdownIcons = markdownIcons,
            messageBubbleIcons = messageBubbleIcons,
            textSelectionRequest = textSelectionRequest,
            actionMessageUiStateKey = actionMessageUiStateKey,
            isSelectionMode = selectionMode,
            selectedMessageIds = selectedReportMessageIds,
            isCustomKnowledgeLibraryReading = customKnowledgeLibraryReading,
            processingA2uiMessageIds = a2uiProcessingMessageIds,
            assistantName = assistantName,
            assistantAvatarUrl = assistantAvatarUrl,
            isNewSessionType = isNewSessionType,
            currentUserId = currentUserId,
            currentUserName = currentUserName,
            currentUserAvatarUrl = currentUserAvatarUrl,
            viewportSize = viewportSize,
            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
            loadPreviewImage = loadPreviewImage,
            onLoadPrevious = onLoadPrevious,
            onOpenAttachment = openAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onOpenBackgroundTask = onOpenBackgroundTask,
            onOpenExecutionScheduleDetail = onOpenExecutionScheduleDetail,
            onOpenExecutionToolCall = onOpenExecutionToolCall,
            onOpenExecutionToolCallGroup = onOpenExecutionToolCallGroup,
            onReferenceAttachment = reference,
            onMessageLongPress = onMessageLongPress,
            onAttachmentLongPress = onAttachmentLongPress,
            onTextLongPress = onTextLongPress,
            onTap = onTap,
            onAvatarLongPress = onAvatarLongPress,
            onSenderClick = onSenderMessageClick,
            onReactionClick = onReactionClick,
            onOpenMessageReferenceSource = onOpenMessageReferenceSource,
            richTextClipboard = richTextClipboard,
            onCopySelectedText = onCopySelectedText,
            onQuoteSelectedText = onQuoteSelectedText,
            onDismissTextSelection = onDismissTextSelection,
            onTargetMessageConsumed = onTargetMessageConsumed,
            onReferencedMessageNotFound = onReferencedMessageNotFound,
            onMentionMessageNotLocated = onMentionMessageNotLocated,
            onMessageListAtBottomChanged = onMessageListAtBottomChanged,
            onMessageListScrollPriorityChanged = onMessageListScrollPriorityChanged,
            onInitialContentPresented = onInitialContentPresented,
            runtimeState = runtimeState,
            conversation = listConversation,
            customKnowledgeLibraryContainerKind = videoProjectKind,
            isShared = isShared,
            allowReport = allowReport,
            messageActionIcons = messageActionIcons,
            onCopyAgentMessage = onCopyAgentMessage,
            onSelectQuickReply = onSelectQuickReply,
            onRetryMessage = onRetryMessage,
            a2uiActionHandlers = a2uiActionHandlers,
            a2uiStateHolder = a2uiStateHolder,
            visibleConversationRoles = visibilityRoles,
            isLoadingNext = isLoadingNext,
            canLoadNext = canLoadNextMessages,
            messageWindowKind = messageWindowKind,
            restoredViewportSnapshot = viewport,
            onViewportSnapshotChanged = onViewportSnapshotChanged,
            onRestoredViewportSnapshotConsumed = onRestoredViewportSnapshotConsumed,
            onLoadNext = onLoadNext,
            onReturnToLatest = onReturnToLatest,
            canTapMessageReaction = canTapMessageReaction,
            historyStartContent = resolvedEmptyStateContent,
            onUserReachedHistoryStart = onUserReachedHistoryStart,
            scrollNextOutgoingMessageToTopRequestKey = scrollNextOutgoingMessageToTopRequestKey,
            readTechnicalReporter = readTechnicalReporter,
            technicalReporter = technicalReporter,
            modifier = messageListModifier,
        )
    }
    // Defined outside the availability branch because the overlays below are composed in both
    // states; a retry reloads through the store.
    val onRetryInitialLoad: () -> Unit = remember(store) {
        { store.refresh() }
    }
    // The overlays are suppressed while the conversation is unavailable, so they do not stack on
    // the placeholder. They receive the raw `emptyStateContent`, not the history-start choice made
    // for the list.
    ChatScreenLoadStateOverlays(
        uiState = uiState,
        suppressed = availabilityState.unavailable,
        showInitialLoadRetry = availabilityState.showInitialLoadRetry,
        emptyStateIcons = emptyStateIcons,
        emptyStateContent = emptyStateContent,
        onRetry = onRetryInitialLoad,
    )
}
