/*
 * Shows the overlays that sit on top of a chat message list: the message action menu, the reaction
 * and quick-reply sheet, and the deleted-agent panel. The requests for these overlays are stored
 * in a ChatMessageInteractionOverlayState. On each recomposition, the composable checks every
 * stored request against the current message list and the UI modes, and effects clear any request
 * that no longer resolves. Menu choices go through dispatchMessageMenuAction into
 * ChatMessageMenuCallbacks. Reaction picks go to updateMessageReaction, and its success callback
 * closes the overlay and shows a short text.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.inputarea.InputSegmentsClipboardData

/**
 * Readers with no provider above them get null.
 */
internal val LocalChatActionMenuMessageKey = compositionLocalOf<String?> { null }

/**
 * Each open requests a forced reaction-options load before the sheet request is stored. The sheet
 * stays resolvable during that load because the overlay counts isLoadingReactionOptions as
 * available content.
 */
internal fun openChatMessageReactionSheet(
    state: ChatMessageInteractionOverlayState,
    viewModel: ChatViewModel,
    message: ChatMessage,
    initialView: ChatReactionPickerView,
) {
    viewModel.loadReactionOptions(force = true)
    state.openReactionSheet(
        message = message,
        initialView = initialView,
    )
}

/**
 * Does nothing while selection mode is already on, or when the message's availability does not
 * allow text selection. messageUiStateKey defaults to the message's stable list key and is passed
 * through unchanged.
 */
internal fun openChatMessageTextSelection(
    state: ChatMessageInteractionOverlayState,
    message: ChatMessage,
    anchorInWindow: Offset,
    messageUiStateKey: String = message.stableListKey(),
    conversation: ConversationSummary?,
    selectionMode: Boolean,
) {
    if (selectionMode || !chatMessageActionAvailability(message, conversation).canSelectText) return
    state.openTextSelection(message, anchorInWindow, messageUiStateKey)
}

/**
 * remember keeps one state instance at this call site across recompositions, so open overlays
 * survive list updates.
 */
@Composable
fun rememberChatMessageInteractionOverlayState(): ChatMessageInteractionOverlayState =
    remember { ChatMessageInteractionOverlayState() }

/**
 * Renders from stored requests that are resolved again on every recomposition, so an overlay
 * follows the latest copy of its message in the list.
 */
@Composable
fun ChatMessageInteractionOverlays(
    state: ChatMessageInteractionOverlayState,
    uiState: ChatUiState,
    messages: List<ChatMessage> = uiState.messages,
    viewModel: ChatViewModel,
    actionIcons: ChatMessageActionIcons,
    actionPolicy: ChatMessageActionPolicy,
    sessionType: ChatSessionType,
    currentUserId: String,
    onRequestInputDismiss: () -> Unit,
    onCopyText: (String) -> Unit,
    onCopyClipboard: (InputSegmentsClipboardData) -> Unit = { data -> onCopyText(data.plainText) },
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit = onShowText,
    reporter: ChatTechnicalReporter = NoopChatTechnicalReporter,
    onTrackProductEvent: (ChatProductTrackingEvent) -> Unit = { },
) {
    // Sharing, project selection and report selection each block both the action menu and the
    // reaction sheet.
    val messageActionInteractionEnabled = !uiState.isSharingMode &&
        !uiState.isProjectSelectionMode &&
        !uiState.isReportSelectionMode
    // Gives null when nothing is stored, when interaction is blocked, or when the message id is no
    // longer in the list.
    val currentActionMessage = resolveChatMessageInteractionTarget(
        target = state.actionMessage,
        messages = messages,
        interactionEnabled = messageActionInteractionEnabled,
    )
    // Clears a stored target that no longer resolves. Without this, leaving a blocking mode would
    // make the old menu reappear because the stored target would resolve again.
    LaunchedEffect(state.actionMessage, currentActionMessage) {
        if (state.actionMessage != null && currentActionMessage == null) {
            state.dismissActionMenu()
        }
    }
    // The sheet also needs input to be enabled and some content. For example, with no quick
    // replies, no reaction options and no load in progress, the request resolves to null and the
    // effect below dismisses it.
    val currentReactionSheetRequest = resolveChatMessageReactionSheetRequest(
        request = state.reactionSheetRequest,
        messages = messages,
        interactionEnabled = messageActionInteractionEnabled && chatInputEnabled(uiState),
        hasAvailableContent = uiState.quickReplyOptions.isNotEmpty() ||
            uiState.reactionOptions.isNotEmpty() ||
            uiState.isLoadingReactionOptions,
    )
    LaunchedEffect(state.reactionSheetRequest, currentReactionSheetRequest) {
        if (state.reactionSheetRequest != null && currentReactionSheetRequest == null) {
            state.dismissReactionSheet()
        }
    }

    currentActionMessage?.let { selected ->
        val actionAvailability = chatMessageActionAvailability(selected, uiState.conversation)
        val hasMessageActionQuickReplies = uiState.quickReplyOptions.isNotEmpty()
        // Works out whether the QuickReply entry would be listed, from the same availability and
        // flags given to the menu, so the "show" event is logged only when that entry is present.
        val canShowActionMenuQuickReply = ChatMessageMenuAction.QuickReply in chatMessageMenuActions(
            availability = actionAvailability,
            policy = actionPolicy,
            hasQuickReply = hasMessageActionQuickReplies,
            canSelectForProject = sessionType == ChatSessionType.Agent,
        )
        // Keyed on the message, the conversation, the agent and the entry's visibility, so the
        // "show" event is reported once for each such combination, not once per recomposition.
        LaunchedEffect(
            selected.id,
            uiState.conversation?.id,
            uiState.conversation?.agentId,
            canShowActionMenuQuickReply,
        ) {
            if (canShowActionMenuQuickReply) {
                reportChatProductEventSafely(
                    event = chatQuickReplyEntryEvent(
                        action = "show",
                        message = selected,
                        conversation = uiState.conversation,
                    ),
                    report = onTrackProductEvent,
                )
            }
        }
        // Reporting is further limited by canReportChatProjectMessage for this conversation and
        // message. Project selection is offered only in Agent sessions.
        MessageActionMenu(
            message = selected,
            anchor = state.actionMenuAnchor,
            icons = actionIcons,
            availability = actionAvailability,
            policy = actionPolicy.copy(
                allowReport = actionPolicy.allowReport && canReportChatProjectMessage(uiState.conversation, selected),
            ),
            onDismiss = state::dismissActionMenu,
            hasQuickReply = uiState.quickReplyOptions.isNotEmpty(),
            canSelectForProject = sessionType == ChatSessionType.Agent,
            onAction = { action ->
                dispatchMessageMenuAction(
                    message = selected,
                    state = state,
                    viewModel = viewModel,
                    uiState = uiState,
                    onTrackProductEvent = onTrackProductEvent,
                    onRequestInputDismiss = onRequestInputDismiss,
                    reporter = reporter,
                    onCopyClipboard = onCopyClipboard,
                    onShowText = onShowText,
                    onShowError = onShowError,
                    action = action,
                )
            },
            onReact = {
                onRequestInputDismiss()
                openChatMessageReactionSheet(
                    state = state,
                    viewModel = viewModel,
                    message = selected,
                    initialView = ChatReactionPickerView.Emoji,
                )
            },
            reactionOptions = uiState.reactionOptions,
            quickReactionsLoading = uiState.isLoadingReactionOptions,
            quickReactionsError = uiState.reactionOptionsLoadError,
            onRetryQuickReactions = { viewModel.retryReactionOptionsLoad() },
            onQuickReaction = { option ->
                selectReactionFromActionMenu(
                    state = state,
                    viewModel = viewModel,
                    message = selected,
                    onShowError = onShowError,
                    onShowText = onShowText,
                    option = option,
                )
            },
        )
    }

    // request.message is the resolved list copy, so reactions and quick replies target the current
    // message.
    currentReactionSheetRequest?.let { request ->
        val quickReplyOptions = uiState.quickReplyOptions
        ChatMessageReactionSheet(
            request = request,
            reactionOptions = uiState.reactionOptions,
            quickReplyOptions = quickReplyOptions,
            loadingReactions = uiState.isLoadingReactionOptions,
            savingReactionNames = uiState.updatingReactionNames(request.message.id),
            canSendQuickReply = uiState.canSendQuickReply,
            onDismiss = { state.dismissReactionSheet() },
            onReactionClick = { option ->
                handleChatMessageReactionSheetReactionClick(
                    state = state,
                    message = request.message,
                    option = option,
                    updateReaction = { targetMessage, targetOption, onFailure, onUpdated ->
                        viewModel.updateMessageReaction(targetMessage, targetOption, onFailure, onUpdated)
                    },
                    onShowText = onShowText,
                    onShowError = onShowError,
                )
            },
            onQuickReplyClick = { reply ->
                state.dismissReactionSheet()
                if (viewModel.sendMessageQuickReply(request.message, reply)) {
                    // The sheet has already closed at this point whatever happens. The tracking
                    // event is recorded only when sendMessageQuickReply returns true.
                    viewModel.trackInteraction(
                        action = "tap_quick_reply",
                        component = "message_action_menu",
                        message = request.message,
                        extra = chatQuickReplyInteractionExtra(
                            quickReply = reply,
                        ),
                    )
                }
            },
        )
    }

    // Unlike the menu and the sheet, this panel is not gated by the interaction modes. It shows
    // whenever the state holds a message.
    state.deletedAgentMessage?.let { message ->
        DeletedAgentPanel(
            message = message,
            currentUserId = currentUserId,
            onDismiss = state::dismissDeletedAgentPanel,
        )
    }
}

/**
 * Closes the menu before the update starts, so a failure is reported only through onShowError,
 * with the menu already gone.
 */
private fun selectReactionFromActionMenu(
    state: ChatMessageInteractionOverlayState,
    viewModel: ChatViewModel,
    message: ChatMessage,
    onShowError: (String) -> Unit,
    onShowText: (String) -> Unit,
    option: ChatReactionOption,
) {
    state.dismissActionMenu()
    viewModel.updateMessageReaction(
        message = message,
        option = option,
        onFailure = onShowError,
    ) {
        // The success text is shown only from the completion callback, never on failure.
        onShowText("已表态")
    }
}

/**
 * Unlike the action-menu path, the sheet stays open while the update runs and after a failure.
 * Only the onUpdated callback closes it and shows the success text. updateReaction takes (message,
 * option, onFailure, onUpdated), matching the ViewModel call used by the overlay.
 */
internal fun handleChatMessageReactionSheetReactionClick(
    state: ChatMessageInteractionOverlayState,
    message: ChatMessage,
    option: ChatReactionOption,
    updateReaction: (ChatMessage, ChatReactionOption, (String) -> Unit, () -> Unit) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
) {
    updateReaction(
        message,
        option,
        onShowError,
    ) {
        state.dismissReactionSheet()
        onShowText("已表态")
    }
}

/**
 * Resolves a stored target to its current list entry. Examples: a stored "reply" whose list entry
 * is still "reply" gives the list entry; a stored "reply" whose entry became another type gives
 * the stored target; a non-reply target always gives the list entry.
 */
internal fun resolveChatMessageInteractionTarget(
    target: ChatMessage?,
    messages: List<ChatMessage>,
    interactionEnabled: Boolean,
): ChatMessage? {
    if (target == null || !interactionEnabled) return null
    // Matches by id only. A removed message ends the interaction even when interaction is enabled.
    val current = messages.firstOrNull { it.id == target.id } ?: return null
    // A reply target stays as opened when its list entry is no longer a reply.
    return current.takeUnless {
        target.messageType == "reply" && current.messageType != "reply"
    } ?: target
}

/**
 * Maps each menu action to ViewModel calls, state changes and tracking. The actual choice of which
 * callback to run is made in dispatchChatMessageMenuAction.
 */
private fun dispatchMessageMenuAction(
    message: ChatMessage,
    state: ChatMessageInteractionOverlayState,
    viewModel: ChatViewModel,
    uiState: ChatUiState,
    onTrackProductEvent: (ChatProductTrackingEvent) -> Unit,
    onRequestInputDismiss: () -> Unit,
    reporter: ChatTechnicalReporter,
    onCopyClipboard: (InputSegmentsClipboardData) -> Unit,
    onShowText: (String) -> Unit,
    onShowError: (String) -> Unit,
    action: ChatMessageMenuAction,
) = dispatchChatMessageMenuAction(
    action = action,
    message = message,
    callbacks = ChatMessageMenuCallbacks(
        onQuote = { target ->
            dispatchChatQuoteAction(
                message = target,
                referenceAttachment = state.actionReferenceAttachment,
                onQuoteMessage = viewModel::quoteMessage,
                onQuoteAttachment = viewModel::quoteAttachment,
            )
        },
        onOpenQuickReply = { target ->
            reportChatProductEventSafely(
                event = chatQuickReplyEntryEvent(
                    action = "click",
                    message = target,
                    conversation = uiState.conversation,
                ),
                report = onTrackProductEvent,
            )
            onRequestInputDismiss()
            openChatMessageReactionSheet(
                state = state,
                viewModel = viewModel,
                message = target,
                initialView = ChatReactionPickerView.QuickReply,
            )
        },
        onSelectText = state::openTextSelection,
        onCopy = { target ->
            executeChatCopy(
                operation = chatCopyOperation(
                    sender = target.sender,
                    selectedText = false,
                ),
                reporter = reporter,
                copy = { onCopyClipboard(chatMessageSegmentClipboardData(target)) },
                onCopied = {
                    reportChatProductEventSafely(
                        event = chatMessageMenuEvent(
                            action = "copy_msg_text",
                            componentTitle = "复制",
                            message = target,
                            conversation = uiState.conversation,
                        ),
                        report = onTrackProductEvent,
                    )
                    onShowText("复制成功")
                },
                onFailure = { onShowError("复制失败") },
            )
        },
        onShare = { target ->
            reportChatProductEventSafely(
                event = chatMessageMenuEvent(
                    action = "click",
                    componentTitle = "分享",
                    message = target,
                    conversation = uiState.conversation,
                ),
                report = onTrackProductEvent,
            )
            viewModel.beginSharing(target)
        },
        onSelectForProject = viewModel::beginProjectSelection,
        onRetry = viewModel::retryMessage,
        onReport = viewModel::beginReportSelection,
        onDismiss = state::dismissActionMenu,
    ),
)

/**
 * A reference attachment takes precedence over quoting the whole message. The attachment quote
 * carries the message's raw id value so the quote can point back to its source.
 */
internal fun dispatchChatQuoteAction(
    message: ChatMessage,
    referenceAttachment: MessageAttachment?,
    onQuoteMessage: (ChatMessage) -> Unit,
    onQuoteAttachment: (MessageAttachment, String) -> Unit,
) {
    if (referenceAttachment != null) {
        onQuoteAttachment(referenceAttachment, message.id.value)
    } else {
        onQuoteMessage(message)
    }
}
