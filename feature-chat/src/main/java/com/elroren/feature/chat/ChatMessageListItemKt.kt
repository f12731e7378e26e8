/*
 * Renders one row of the chat message list from a ChatMessageRenderItem. It picks exactly one
 * body, trying these in order: a running-agent placeholder, an execution turn, a
 * project-management notice, an ordinary bubble with trailing plugin cards, briefing and
 * resources, or a listening-meeting notice. A date divider can come before the body and a
 * collaboration-risk tip after it. MessageListItem first works out the message to show, whether to
 * show the date and the sender, and an A2UI handler set whose schedule-detail action carries the
 * claw id from chatMessageCommandClawId. Every user action goes back out through the caller's
 * callbacks, together with the message and its UI state key.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

import com.elroren.domain.conversation.ChatMentionType
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.ui.components.chat.ChatRunningSweepText
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.theme.CozeTokens

/**
 * Space above a message: none when the sender is hidden, less for a listening minute card.
 */
internal fun chatMessageTopSpacing(
    shouldShowSender: Boolean,
    isListeningMinuteCard: Boolean,
): Dp = when {
    // A hidden sender wins over the card flag, so (false, true) gives zero and not the card's 8.
    !shouldShowSender -> CozeTokens.Spacing.s0
    // Example: (true, true) gives chatWebAndroidAppDp(8), and (true, false) falls to the else
    // branch and gives chatWebAndroidAppDp(16).
    isListeningMinuteCard -> chatWebAndroidAppDp(8)
    else -> chatWebAndroidAppDp(16)
}

/**
 * The agent sender's id, else the fallback; blank ids count as missing.
 */
internal fun chatMessageCommandClawId(
    message: ChatMessage,
    fallbackClawId: String? = null,
): String? =
    message.senderInfo
        ?.takeIf { it.type == ChatMentionType.Agent }
        ?.id
        ?.takeIf { it.isNotBlank() }
        ?: fallbackClawId?.takeIf { it.isNotBlank() }

/**
 * Checks the body branches in a fixed order, so an item flagged isImmediateAgentRunning never
 * reaches the execution-turn or bubble paths, even if it has an executionTurn. An item with an
 * execution turn never reaches the project-management check. Callers hand over the previous
 * message, the reference source and the date base; the divider and sender checks are computed from
 * these. Defaults let callers leave out the anchor, collapse, schedule, background-task and avatar
 * hooks.
 */
@Composable
internal fun MessageListItem(
    item: ChatMessageRenderItem,
    targetMessageId: String? = null,
    onAnchorReady: () -> Unit = {},
    previousMessage: ChatMessage?,
    referenceSourceMessage: ChatMessage?,
    referenceMessage: ChatMessage?,
    mentionFallbackName: String?,
    dateDividerBaseMillis: Long,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onOpenExecutionToolCalls: (ChatExecutionProjectionItem.Turn, String) -> Unit,
    onExecutionTurnUpdated: (ChatExecutionProjectionItem.Turn) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    bubbleIcons: ChatMessageBubbleIcons,
    textSelectionRequest: ChatTextSelectionRequest?,
    isShareSelectionMode: Boolean,
    showShareSelectionControl: Boolean,
    isShareSelected: Boolean,
    isVideoProjectConversation: Boolean,
    assistantName: String,
    assistantAvatarUrl: String,
    useMessageSenderInfo: Boolean,
    currentUserName: String,
    currentUserAvatarUrl: String,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    a2uiProcessingMessageIds: Set<MessageId> = emptySet(),
    loadPreviewImage: @Composable (String) -> Painter?,
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    onLongPressResource: (ChatMessage, MessageAttachment, String, Offset) -> Unit,
    onSelectTextMessage: (ChatMessage, String, Offset) -> Unit,
    onToggleShareMessage: (ChatMessage) -> Unit,
    onLongPressSender: (ChatMessage) -> Unit,
    onSenderClick: (ChatMessage) -> Unit,
    onReactionClick: (ChatMessage, ChatMessageReaction) -> Unit,
    onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit = { _, _, _ -> },
    canTapReaction: Boolean,
    onCopySelectedText: (String) -> Unit,
    onDismissTextSelection: () -> Unit,
    onOpenScheduleDetail: (scheduleId: String, agentId: String?) -> Unit = { _, _ -> },
    onOpenBackgroundTask: (backgroundTaskId: String) -> Unit = {},
    assistantAvatarContent: @Composable (ChatAssistantAvatarPresentation) -> Unit = {},
) {
    // Two derived forms follow: message, which may gain a reference, and visibleMessage, which may
    // drop it again.
    val rawMessage = item.message
    // Assistant messages without their own reference take the given one.
    val message = if (
        !useMessageSenderInfo &&
        rawMessage.sender == MessageSender.Assistant &&
        rawMessage.referenceMessage == null &&
        referenceMessage != null
    ) {
        // The injected reference also goes with every callback, because callbacks get message and
        // not visibleMessage.
        rawMessage.copy(referenceMessage = referenceMessage)
    } else {
        rawMessage
    }
    // No fallback is given here, so the result is null unless the sender is an Agent with a
    // non-blank id.
    val commandClawId = chatMessageCommandClawId(message)
    val a2uiActionHandlers = LocalChatA2uiActionHandlers.current
    // Cached on the handler set and claw id, so the copied handlers are rebuilt only when one of
    // those two changes. Every other handler stays as provided.
    val listItemA2uiActionHandlers = remember(a2uiActionHandlers, commandClawId) {
        a2uiActionHandlers.copy(
            onOpenScheduleDetail = { scheduleId ->
                onOpenScheduleDetail(scheduleId, commandClawId)
            },
        )
    }
    // This key matches text-selection requests to this row and is passed to the long-press and
    // select-text callbacks.
    val messageUiStateKey = item.messageUiStateKey
    // Only the main bubble gets visibleMessage. It loses its reference when
    // shouldShowChatMessageReference returns false for the source message.
    val visibleMessage = if (message.referenceMessage != null && !shouldShowChatMessageReference(referenceSourceMessage, message)) {
        message.copy(referenceMessage = null)
    } else {
        message
    }
    // A null previous timestamp is passed as is for the first item, and both times are judged
    // against dateDividerBaseMillis.
    val showDate = shouldShowChatDateDivider(previousMessage?.createdAtMillis, message.createdAtMillis, dateDividerBaseMillis)
    val showSender = if (useMessageSenderInfo) {
        // A known group flag shows the sender for the first message of a group or after a date
        // divider. Example: flag false and showDate true gives true. A null flag falls back to
        // shouldShowChatMessageSender.
        item.isFirstInAggregatedGroup?.let { it || showDate } ?: shouldShowChatMessageSender(previousMessage, message, showDate)
    } else {
        // Without per-message sender info, every ordinary row shows its sender.
        true
    }
    // A non-null notice sends the row to the final else branch in place of the bubble.
    val listeningMeetingNotice = parseChatListeningMeetingNotice(message.messageType, message.rawContent)
    // Parsed again only when message changes. The flag only sets the bubble's top spacing through
    // chatMessageTopSpacing.
    val isListeningMinuteCard = remember(message) {
        val a2uiPayload = message.resolveChatA2uiPayload()
        a2uiPayload != null && parseChatListeningMinuteCard(a2uiPayload) != null
    }
    val listeningNoticeClick = LocalChatListeningMeetingNoticeClick.current
    // The same wrapped avatar content goes to the running placeholder and to the execution turn as
    // onAssistantAvatarClick.
    val assistantAvatarContentState = rememberChatAssistantAvatarContent(assistantAvatarContent)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider is drawn before whichever body branch follows, including the running and
        // execution-turn ones.
        if (showDate) {
            ChatDateDivider(formatChatDateDividerLabel(message.createdAtMillis, dateDividerBaseMillis))
        }
        if (item.isImmediateAgentRunning) {
            // The running placeholder gets no share-selection control and no A2UI handler
            // override.
            ChatImmediateAgentRunningMessage(
                message = message,
                assistantName = assistantName,
                assistantAvatarUrl = assistantAvatarUrl,
                useMessageSenderInfo = useMessageSenderInfo,
                showSender = showSender,
                onMessageSenderClick = { onLongPressSender(message) },
                onSenderClick = { onSenderClick(message) },
                onAssistantAvatarClick = assistantAvatarContentState,
            )
        } else if (item.executionTurn != null) {
            // Held as a lambda so the same turn content can be placed either inside the
            // share-selection row or directly.
            val turnContent: @Composable () -> Unit = {
                ChatExecutionTurnContent(
                    item = item,
                    targetMessageId = targetMessageId,
                    onAnchorReady = onAnchorReady,
                    assistantName = assistantName,
                    assistantAvatarUrl = assistantAvatarUrl,
                    onOpenExecutionToolCalls = onOpenExecutionToolCalls,
                    onExecutionTurnUpdated = onExecutionTurnUpdated,
                    onOpenAttachment = onOpenAttachment,
                    onOpenScheduleDetail = onOpenScheduleDetail,
                    onOpenBackgroundTask = onOpenBackgroundTask,
                    onOpenMarkdownLink = onOpenMarkdownLink,
                    onLongPressMessage = onLongPressMessage,
                    onLongPressResource = onLongPressResource,
                    onSenderClick = onSenderClick,
                    loadPreviewImage = loadPreviewImage,
                    onAssistantAvatarClick = assistantAvatarContentState,
                    markdownIcons = markdownIcons,
                    attachmentIcons = attachmentIcons,
                    textSelectionRequest = textSelectionRequest,
                    onSelectTextMessage = onSelectTextMessage,
                    onCopySelectedText = onCopySelectedText,
                    onDismissTextSelection = onDismissTextSelection,
                    onMessageCollapseToggle = onMessageCollapseToggle,
                )
            }
            // In share mode a fixed 32-unit slot plus an 8-unit spacer keep the turn content
            // indented the same whether or not the checkbox is shown.
            if (isShareSelectionMode) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier.size(chatWebAndroidAppDp(32)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // When the control is hidden the slot stays empty but keeps its size, so
                        // rows stay aligned.
                        if (showShareSelectionControl) {
                            CozeCheckbox(
                                checked = isShareSelected,
                                onCheckedChange = { onToggleShareMessage(message) },
                                shape = CircleShape,
                                modifier = Modifier.size(chatWebAndroidAppDp(24)),
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(chatWebAndroidAppDp(8)))
                    // weight(1f) gives the turn content all the width left after the slot and
                    // spacer.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        turnContent()
                    }
                }
            } else {
                turnContent()
            }
        } else if (message.messageType.isProjectManageMessageType()) {
            // Project-management notices skip the sender, reference and trailing content and only
            // take part in share selection.
            ChatSystemNoticeItem(
                message.content,
                isShareSelectionMode,
                isShareSelected,
                { onToggleShareMessage(message) },
            )
        } else if (listeningMeetingNotice == null) {
            // Only a request whose messageKey equals this row's key reaches the bubble. Any other
            // request, or none, gives null.
            val activeTextSelectionRequest = textSelectionRequest?.takeIf { it.messageKey == messageUiStateKey }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = chatMessageTopSpacing(showSender, isListeningMinuteCard)),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The wrapped handlers are provided only to the main bubble. Trailing plugin
                    // cards install their own handler set below.
                    CompositionLocalProvider(LocalChatA2uiActionHandlers provides listItemA2uiActionHandlers) {
                        // True only when the trailing resource turn has at least one Image
                        // descriptor with status Succeeded. A null turn or an empty media list
                        // gives false.
                        val hasTrailingImageResource = item.trailingResourceTurn?.media?.any {
                            it.kind == ChatExecutionMediaDescriptor.Kind.Image &&
                                it.status == ChatExecutionResourceStatus.Succeeded
                        } == true
                        MessageBubble(
                            message = visibleMessage,
                            messageUiStateKey = messageUiStateKey,
                            mergedVideoProjectRawContents = item.mergedVideoProjectRawContents,
                            hasTrailingImageResource = hasTrailingImageResource,
                            isVideoProjectConversation = isVideoProjectConversation,
                            mentionFallbackName = mentionFallbackName,
                            onOpenAttachment = onOpenAttachment,
                            onOpenMarkdownLink = onOpenMarkdownLink,
                            onReferenceAttachment = onReferenceAttachment,
                            attachmentIcons = attachmentIcons,
                            markdownIcons = markdownIcons,
                            bubbleIcons = bubbleIcons,
                            activeTextSelectionRequest = activeTextSelectionRequest,
                            isShareSelectionMode = isShareSelectionMode,
                            showShareSelectionControl = showShareSelectionControl,
                            isShareSelected = isShareSelected,
                            assistantName = assistantName,
                            assistantAvatarUrl = assistantAvatarUrl,
                            useMessageSenderInfo = useMessageSenderInfo,
                            currentUserName = currentUserName,
                            currentUserAvatarUrl = currentUserAvatarUrl,
                            shouldShowSender = showSender,
                            canTapReaction = canTapReaction,
                            isA2uiProcessing = message.id in a2uiProcessingMessageIds,
                            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                            loadPreviewImage = loadPreviewImage,
                            onCopySelectedText = onCopySelectedText,
                            onDismissTextSelection = onDismissTextSelection,
                            onLongPress = { offset -> onLongPressMessage(message, messageUiStateKey, offset) },
                            onSelectText = { offset -> onSelectTextMessage(message, messageUiStateKey, offset) },
                            onToggleShare = { onToggleShareMessage(message) },
                            onLongPressSender = { onLongPressSender(message) },
                            onSenderClick = { onSenderClick(message) },
                            onReactionClick = { reaction -> onReactionClick(message, reaction) },
                            onMessageCollapseToggle = onMessageCollapseToggle,
                            forceReplyExpanded = item.forceReplyExpanded,
                        )
                    }
                    // Plugin cards are stacked under the main bubble with a 10-unit gap above and
                    // between them. An empty list draws nothing.
                    if (item.trailingPluginCardMessages.isNotEmpty()) {
                        Column(
                            modifier = Modifier.padding(top = chatWebAndroidAppDp(10)),
                            verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(10)),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            for (cardMessage in item.trailingPluginCardMessages) {
                                // Each card uses its own stable key, so its selection request and
                                // callbacks are separate from the main message.
                                val cardMessageUiStateKey = cardMessage.stableListKey()
                                // The card's own Agent sender id comes first. Example: a card
                                // whose sender is not an Agent falls back to the main message's
                                // commandClawId, and null if that is null too.
                                val cardClawId = chatMessageCommandClawId(cardMessage, commandClawId)
                                // Unlike the main row's handlers, this copy is not cached and is
                                // built again on every composition.
                                val cardA2uiActionHandlers = a2uiActionHandlers.copy(
                                    onOpenScheduleDetail = { scheduleId ->
                                        onOpenScheduleDetail(scheduleId, cardClawId)
                                    },
                                )
                                // orEmpty turns a null target into an empty id, and the anchor
                                // calls onAnchorReady once this card is the target.
                                ChatMessageTargetAnchor(
                                    active = cardMessage.matchesChatMessageId(targetMessageId.orEmpty()),
                                    onLocated = onAnchorReady,
                                ) {
                                    CompositionLocalProvider(LocalChatA2uiActionHandlers provides cardA2uiActionHandlers) {
                                        // Cards get no trailing-image flag, share-selection state,
                                        // sender visibility or forced reply expansion from this
                                        // row, so MessageBubble's own defaults apply.
                                        MessageBubble(
                                            message = cardMessage,
                                            messageUiStateKey = cardMessageUiStateKey,
                                            isVideoProjectConversation = isVideoProjectConversation,
                                            mentionFallbackName = mentionFallbackName,
                                            onOpenAttachment = onOpenAttachment,
                                            onOpenMarkdownLink = onOpenMarkdownLink,
                                            onReferenceAttachment = onReferenceAttachment,
                                            attachmentIcons = attachmentIcons,
                                            markdownIcons = markdownIcons,
                                            bubbleIcons = bubbleIcons,
                                            activeTextSelectionRequest = textSelectionRequest?.takeIf {
                                                it.messageKey == cardMessageUiStateKey
                                            },
                                            assistantName = assistantName,
                                            assistantAvatarUrl = assistantAvatarUrl,
                                            useMessageSenderInfo = useMessageSenderInfo,
                                            currentUserName = currentUserName,
                                            currentUserAvatarUrl = currentUserAvatarUrl,
                                            isA2uiProcessing = cardMessage.id in a2uiProcessingMessageIds,
                                            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                                            loadPreviewImage = loadPreviewImage,
                                            onCopySelectedText = onCopySelectedText,
                                            onDismissTextSelection = onDismissTextSelection,
                                            onLongPress = { offset ->
                                                onLongPressMessage(cardMessage, cardMessageUiStateKey, offset)
                                            },
                                            onSelectText = { offset ->
                                                onSelectTextMessage(cardMessage, cardMessageUiStateKey, offset)
                                            },
                                            onLongPressSender = { onLongPressSender(cardMessage) },
                                            onSenderClick = { onSenderClick(cardMessage) },
                                            onReactionClick = { reaction -> onReactionClick(cardMessage, reaction) },
                                            onMessageCollapseToggle = onMessageCollapseToggle,
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The briefing row is indented by the avatar size plus 8 to line up with the
                    // bubble's content column. It uses the unwrapped plugin-panel handler.
                    item.trailingTopicTrackingBriefing?.let { briefing ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = chatWebAndroidAppDp(10)),
                        ) {
                            Spacer(modifier = Modifier.width(ChatAssistantAvatarSize + chatWebAndroidAppDp(8)))
                            ChatTopicTrackingBriefingCard(
                                briefing,
                                a2uiActionHandlers.onOpenPluginPanel,
                                Modifier.padding(end = chatWebAndroidAppDp(16)),
                            )
                        }
                    }
                    // The resource turn has its own anchor, so a target id inside the turn scrolls
                    // to it even when the main message is not the target.
                    item.trailingResourceTurn?.let { turn ->
                        ChatMessageTargetAnchor(
                            active = turn.containsChatMessageId(targetMessageId.orEmpty()),
                            onLocated = onAnchorReady,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // The top gap is 10 with no briefing above and 12 after a briefing.
                            // The row uses the same avatar-width indent as the briefing.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = chatWebAndroidAppDp(if (item.trailingTopicTrackingBriefing == null) 10 else 12)),
                            ) {
                                Spacer(modifier = Modifier.width(ChatAssistantAvatarSize + chatWebAndroidAppDp(8)))
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(end = chatWebAndroidAppDp(16)),
                                ) {
                                    // Schedule opens from these resources pass the turn's agentId,
                                    // not the commandClawId used by the bubble.
                                    ChatExecutionResourceGroups(
                                        turn = turn,
                                        onOpenAttachment = onOpenAttachment,
                                        onOpenScheduleDetail = { scheduleId -> onOpenScheduleDetail(scheduleId, turn.agentId) },
                                        onOpenBackgroundTask = onOpenBackgroundTask,
                                        onLongPressMessage = onLongPressMessage,
                                        onLongPressResource = onLongPressResource,
                                        loadPreviewImage = loadPreviewImage,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A listening notice replaces the whole bubble area, so no trailing cards, briefing or
            // resources are drawn for it.
            ChatListeningMeetingNotice(listeningMeetingNotice, listeningNoticeClick)
        }
        // The risk tip is added after any body branch, and the report handler is read from the
        // composition only when a risk exists.
        item.collabRisk?.let { risk ->
            val collabRiskReport = LocalChatCollabRiskReport.current
            Row(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(6)),
                verticalAlignment = Alignment.Top,
            ) {
                // A fixed 40-unit indent places the tip beside where the avatar column ends.
                Spacer(modifier = Modifier.width(CozeTokens.Spacing.app(40)))
                ChatCollabRiskTip(
                    risk.text,
                    false,
                    onReport = if (collabRiskReport != null && !isShareSelectionMode) {
                        { collabRiskReport(risk.targetMessage) }
                    } else {
                        null
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Placeholder row for an agent turn still in progress. It shows the avatar and sender header when
 * showSender is true, then the message content as animated sweep text. The sender name and avatar
 * come from the message's sender info in sender-info mode, or from the assistant values otherwise.
 */
@Composable
private fun ChatImmediateAgentRunningMessage(
    message: ChatMessage,
    assistantName: String,
    assistantAvatarUrl: String,
    useMessageSenderInfo: Boolean,
    showSender: Boolean,
    onMessageSenderClick: () -> Unit,
    onSenderClick: () -> Unit,
    onAssistantAvatarClick: @Composable (ChatAssistantAvatarPresentation) -> Unit,
) {
    val senderName = if (useMessageSenderInfo) {
        // A null or blank sender-info name falls back to assistantName. Example: senderInfo name
        // "" shows assistantName.
        message.senderInfo?.name?.takeIf { it.isNotBlank() } ?: assistantName
    } else {
        assistantName
    }
    val senderAvatarUrl = if (useMessageSenderInfo) {
        // The avatar URL follows the same rule, using assistantAvatarUrl when the sender-info URL
        // is missing or blank.
        message.senderInfo?.avatarUrl?.takeIf { it.isNotBlank() } ?: assistantAvatarUrl
    } else {
        assistantAvatarUrl
    }
    // The card flag is fixed to false, so the top gap is 16 with a sender and zero without one.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = chatMessageTopSpacing(showSender, false)),
        verticalAlignment = Alignment.Top,
    ) {
        // The avatar box keeps its size even when the sender is hidden, so the text column stays
        // indented under the previous avatar.
        Box(modifier = Modifier.size(ChatAssistantAvatarSize), contentAlignment = Alignment.Center) {
            if (showSender) {
                // Long press on the avatar calls onMessageSenderClick, which MessageListItem wires
                // to onLongPressSender. A tap calls onSenderClick.
                onAssistantAvatarClick(
                    ChatAssistantAvatarPresentation(
                        name = senderName,
                        avatarUrl = senderAvatarUrl,
                        enabled = true,
                        onLongPress = onMessageSenderClick,
                        onClick = onSenderClick,
                    ),
                )
            }
        }
        Spacer(modifier = Modifier.width(chatWebAndroidAppDp(8)))
        Column(
            modifier = Modifier.fillMaxWidth().padding(end = chatWebAndroidAppDp(16)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (showSender) {
                MessageSenderHeader(senderName, message)
            }
            // The content is drawn at 16 with a 24 line height through chatWebAndroidAppSp, and it
            // has no selection, long-press or reaction handling.
            ChatRunningSweepText(
                text = message.content,
                style = TextStyle(
                    fontSize = chatWebAndroidAppSp(16),
                    lineHeight = chatWebAndroidAppSp(24),
                ),
            )
        }
    }
}
