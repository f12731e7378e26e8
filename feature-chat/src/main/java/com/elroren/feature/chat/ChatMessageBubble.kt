/*
 * Lays out one chat message and decides what its body shows. MessageBubble hands user messages to
 * UserMessageBubble and, for assistant messages, builds an avatar slot beside a content column
 * whose body and reactions go through AssistantMessageContentContainer. MessageContent picks the
 * body by priority: an A2UI payload, then a listening status card, then video-project content,
 * then non-blank markdown, which may be wrapped for text selection and for collapsing, followed by
 * any attachments. The width modifiers cap bubbles at a share of the viewport width read from
 * LocalChatViewportSize. The gesture modifiers add the node's last known window position to local
 * touch offsets, so action overlays and text selection can anchor at the touch point in window
 * coordinates.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatAgentSkill
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageMember
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender

/** Bubbles take at most this share of the list's width; A2UI payloads and full-width user media take all of it. */
private const val ChatBubbleMaxWidthFraction = 0.8f
/**
 * Used only as the lower width bound in chatBubbleContentWidth, and only for multi-line content
 * that may show the collapse button.
 */
private val ChatBubbleCollapseButtonMinWidth = 96.dp

/**
 * Caps a bubble at 80% of the list's viewport width. A bubble that may show the inline collapse
 * button under long text keeps room for it; content without assistant chrome (an A2UI payload)
 * takes the full width.
 */
fun Modifier.chatBubbleContentWidth(
    content: String,
    hasInlineCollapseButton: Boolean,
    includeAssistantPayloadChrome: Boolean,
): Modifier = composed {
    // Without assistant chrome the early return skips both bounds, so there is neither a cap nor a
    // minimum width.
    if (!includeAssistantPayloadChrome) return@composed fillMaxWidth()
    // This viewport width is in pixels; any value of 0 or less is treated as unknown below.
    val viewportWidthPx = LocalChatViewportSize.current.width
    val maxWidth = if (viewportWidthPx > 0) {
        // Example: a 1080px viewport times 0.8 gives 864px, which at density 3 converts to 288.dp.
        with(LocalDensity.current) { (viewportWidthPx * ChatBubbleMaxWidthFraction).toDp() }
    } else {
        // Dp.Unspecified as the max leaves widthIn with no upper bound, so until the viewport
        // width is positive the bubble is limited only by its parent.
        androidx.compose.ui.unit.Dp.Unspecified
    }
    // lines() splits only on line breaks, so one long line that merely wraps gets no minimum. Text
    // with two or more lines gets 96.dp. Empty text counts as one line.
    val minWidth = if (hasInlineCollapseButton && content.lines().size > 1) ChatBubbleCollapseButtonMinWidth else 0.dp
    // Both bounds feed one widthIn call, so the 80% cap and the collapse-button minimum are
    // applied together.
    widthIn(min = minWidth, max = maxWidth)
}

/** The assistant message's width: full for an A2UI payload, else the bubble cap over its display text. */
internal fun chatMessageContentWidth(
    modifier: Modifier,
    message: ChatMessage,
    payload: ChatA2uiPayload?,
): Modifier = if (payload != null) {
    // A payload fills the width no matter what its text is, and this is added to the caller's
    // modifier rather than replacing it.
    modifier.fillMaxWidth()
} else {
    // Both flags are fixed to true here, so assistant text always gets the 80% cap, plus the 96.dp
    // minimum when the display content has more than one line.
    modifier.chatBubbleContentWidth(
        content = chatMessageDisplayContent(message),
        hasInlineCollapseButton = true,
        includeAssistantPayloadChrome = true,
    )
}

/**
 * Records where a press went down, in window coordinates, so the action overlay can anchor there.
 */
internal fun MessageBubbleLongPressGesture(
    windowPosition: MutableState<Offset>,
    interactionAnchorInWindow: MutableState<Offset?>,
): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false)
    interactionAnchorInWindow.value = windowPosition.value + down.position
}

/**
 * Long press opens the message actions and double tap starts text selection, both at the touch
 * point in window coordinates; a tap goes to onTap. Presses show on interactionSource. In
 * selection mode only taps count.
 */
internal fun Modifier.messageBubbleLongPress(
    enabled: Boolean,
    isSelectionMode: Boolean,
    interactionSource: MutableInteractionSource,
    onLongPress: (Offset) -> Unit,
    onDoubleTap: (Offset) -> Unit,
    onTap: () -> Unit,
): Modifier = composed {
    // Remembered across recompositions. It holds the bubble's top-left corner in window
    // coordinates and is refreshed on every global layout pass.
    var windowOrigin by remember { mutableStateOf(Offset.Zero) }
    // Gesture offsets are local to this node. Adding windowOrigin turns them into window-space
    // points. The lambdas read the state when they are called, so a bubble that moved after
    // scrolling reports its current position without restarting pointerInput.
    onGloballyPositioned { windowOrigin = it.positionInWindow() }
        .pointerInput(enabled, isSelectionMode, onLongPress, onDoubleTap, onTap) {
            // Every flag and callback is a pointerInput key, so a change to any of them restarts
            // detection. That is why computing gesturesEnabled once per restart is enough.
            val gesturesEnabled = enabled && !isSelectionMode
            // onPress and onTap are always installed, so press feedback and taps keep working
            // while long press and double tap are passed as null and so turned off. A release
            // emits Release, and a cancelled press emits Cancel, so the interaction source never
            // keeps a press open.
            detectTapGestures(
                onPress = { offset ->
                    val press = PressInteraction.Press(offset)
                    interactionSource.emit(press)
                    interactionSource.emit(
                        if (tryAwaitRelease()) PressInteraction.Release(press) else PressInteraction.Cancel(press),
                    )
                },
                onDoubleTap = if (gesturesEnabled) { offset -> onDoubleTap(windowOrigin + offset) } else null,
                onLongPress = if (gesturesEnabled) { offset -> onLongPress(windowOrigin + offset) } else null,
                onTap = { onTap() },
            )
        }
}

/**
 * The body of one message: an A2UI payload, video-project content, or markdown text (collapsed
 * to collapsedMaxLines when collapsible, selectable once a selection anchor is given), then the
 * message's attachments.
 */
@Composable
fun MessageContent(
    content: String,
    textColor: Color,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    loadPreviewImage: @Composable (String) -> Painter?,
    modifier: Modifier = Modifier,
    rawContent: String = content,
    messageType: String? = null,
    messageId: MessageId? = null,
    mergedVideoProjectRawContents: List<String> = emptyList(),
    isStreaming: Boolean = false,
    collapseKey: String? = null,
    collapseStateId: String? = null,
    collapsedMaxLines: Int = Int.MAX_VALUE,
    forceExpanded: Boolean = false,
    isCollapsible: Boolean = collapseKey != null,
    a2uiPayload: ChatA2uiPayload? = null,
    a2uiMessageId: MessageId? = messageId,
    isA2uiInteractive: Boolean = true,
    a2uiProcessing: Boolean = false,
    isVideoProjectConversation: Boolean = false,
    atMembers: List<ChatMessageMember> = emptyList(),
    mentionReactions: Map<String, ChatAgentMentionReactionStatus> = emptyMap(),
    mentionFallbackName: String? = null,
    skillCardSkills: List<ChatAgentSkill> = emptyList(),
    attachments: List<MessageAttachment> = emptyList(),
    isUserMessage: Boolean = false,
    showShadowText: Boolean = false,
    textSelectionAnchorInWindow: Offset? = null,
    onCopySelectedText: (String) -> Unit = {},
    onDismissTextSelection: () -> Unit = {},
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)? = null,
    onCollapseToggle: (Boolean, Int) -> Unit = { _, _ -> },
) {
    // The body and the attachment list are stacked with an 8-unit gap from chatWebAndroidAppDp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(8)),
        horizontalAlignment = Alignment.Start,
    ) {
        // A payload wins over every other body kind, so content and rawContent are not rendered
        // here in that case. Attachments still appear below.
        if (a2uiPayload != null) {
            // Action handlers come from a composition local, so callers of MessageContent don't
            // pass them in.
            val handlers = LocalChatA2uiActionHandlers.current
            // a2uiMessageId defaults to messageId but can be passed as null, and then this falls
            // back to messageId. If both are null, onAction and onRenderResult do nothing, and the
            // file and device handlers get a null id.
            val a2uiId = a2uiMessageId ?: messageId
            // When neither id exists, the payload code itself becomes the key string, so
            // ChatA2uiContent always receives a non-null messageId.
            ChatA2uiContent(
                code = a2uiPayload.code,
                messageId = (a2uiMessageId ?: messageId)?.value ?: a2uiPayload.code,
                lowVersionAction = a2uiPayload.lowVersionAction,
                fallbackMessage = a2uiPayload.lowVersionReplyMessage,
                isDisabled = !isA2uiInteractive,
                processing = a2uiProcessing,
                markdownIcons = markdownIcons,
                attachmentIcons = attachmentIcons,
                members = atMembers,
                onCopyText = handlers.onCopyText,
                onInputQuery = handlers.onInputQuery,
                onSendCozeMessage = handlers.onSendCozeMessage,
                onGotoProject = handlers.onGotoProject,
                onCreateAndGotoProject = handlers.onCreateAndGotoProject,
                onOpenScheduleDetail = handlers.onOpenScheduleDetail,
                onUpgradeClient = handlers.onUpgradeClient,
                onAction = { action -> a2uiId?.let { handlers.onEvent(it, action) } },
                onOpenUrl = onOpenMarkdownLink,
                onOpenFile = { action -> handlers.onOpenFile(action, a2uiId?.value) },
                onOpenPluginPanel = handlers.onOpenPluginPanel,
                onOpenAddDeviceDialog = { action -> handlers.onOpenAddDeviceDialog(action, a2uiId?.value) },
                onOpenProjectBriefPanel = handlers.onOpenProjectBriefPanel,
                onOpenMeetingSummaryPanel = handlers.onOpenMeetingSummaryPanel,
                onOpenPointsModal = handlers.onOpenPointsModal,
                onOpenUpgradeDialog = handlers.onOpenUpgradeDialog,
                onRenderResult = { result -> a2uiId?.let { handlers.onRenderResult(it, result) } },
            )
        } else {
            // The keys are exactly the inputs the parse reads, so it runs again only when the raw
            // content, type, merged list or conversation flag changes.
            val videoProjectContent = remember(rawContent, messageType, mergedVideoProjectRawContents, isVideoProjectConversation) {
                // Outside video-project conversations the parse is skipped and this branch never
                // renders video content.
                if (!isVideoProjectConversation) {
                    null
                } else {
                    // A non-empty merged list replaces the single rawContent. Each entry is
                    // resolved with the message type, and entries that fail to resolve are dropped
                    // by mapNotNull before the merge.
                    mergeChatVideoProjectContents(
                        (mergedVideoProjectRawContents.ifEmpty { listOf(rawContent) })
                            .mapNotNull { resolveChatVideoProjectContent(it, messageType) },
                    )
                }
            }
            // Parsed from rawContent, not the display content, and cached per rawContent only.
            val listeningStatusCard = remember(rawContent) { parseChatListeningStatusCard(rawContent) }
            // The order of checks is listening card, then video content, then non-blank markdown.
            // Blank content that is neither shows no body at all, only the attachments.
            if (listeningStatusCard != null) {
                ChatListeningStatusCard(listeningStatusCard)
            } else if (videoProjectContent != null) {
                ChatVideoProjectMessageContent(
                    content = videoProjectContent,
                    sending = isStreaming,
                    onOpenAttachment = onOpenAttachment,
                    loadPreviewImage = loadPreviewImage,
                )
            } else if (content.isNotBlank()) {
                // Held as a lambda so the same markdown can render on its own or be passed as the
                // content of the selection wrapper.
                val markdown: @Composable () -> Unit = {
                    ChatMarkdownContent(
                        text = content,
                        textColor = textColor,
                        markdownIcons = markdownIcons,
                        isUser = isUserMessage,
                        members = atMembers,
                        reactionStatuses = mentionReactions,
                        mentionFallbackName = mentionFallbackName,
                        messageId = messageId?.value,
                        isLoading = isStreaming,
                        onClick = onCopySelectedText,
                        onLink = { url, _ -> onOpenMarkdownLink(url) },
                    )
                }
                // Selection mode starts only when an anchor in window coordinates is given. If
                // selection turns out to be unavailable, the wrapper calls onDismissTextSelection
                // so the caller can clear the request.
                val selectable: @Composable () -> Unit = {
                    if (textSelectionAnchorInWindow != null) {
                        ChatSelectableMarkdownText(
                            text = content,
                            initialAnchorInWindow = textSelectionAnchorInWindow,
                            color = textColor,
                            onCopySelectedText = onCopySelectedText,
                            onSelectionUnavailable = onDismissTextSelection,
                            content = markdown,
                        )
                    } else {
                        markdown()
                    }
                }
                // Collapsing needs all three conditions. isCollapsible defaults from collapseKey
                // but can be set separately, hence the extra null check. The default of
                // Int.MAX_VALUE lines means no collapse.
                if (isCollapsible && collapseKey != null && collapsedMaxLines != Int.MAX_VALUE) {
                    // collapseStateId, when present, replaces collapseKey as the cache key.
                    // Collapsing is disabled while streaming or when forced expanded. The callback
                    // inverts the flag: expanding reports collapsed = false together with the line
                    // limit.
                    ChatMessageCollapse(
                        cacheKey = collapseStateId ?: collapseKey,
                        lineCount = collapsedMaxLines,
                        disabled = forceExpanded || isStreaming,
                        onExpandedChange = { expanded -> onCollapseToggle(!expanded, collapsedMaxLines) },
                        content = selectable,
                    )
                } else {
                    // Without a collapse wrapper, the selection-or-markdown content renders
                    // directly at full height.
                    selectable()
                }
            }
        }
        // Attachments render under every body kind, A2UI included. A missing message id becomes an
        // empty sourceMessageId.
        if (attachments.isNotEmpty()) {
            MessageAttachmentList(
                attachments = attachments,
                isReference = false,
                sourceMessageId = messageId?.value.orEmpty(),
                onOpenAttachment = onOpenAttachment,
                onReferenceAttachment = onReferenceAttachment,
                icons = attachmentIcons,
                loadPreviewImage = loadPreviewImage,
            )
        }
    }
}

/**
 * One message of the list: a user message in its own bubble on the right, an assistant message
 * with its avatar and sender header (when shouldShowSender) beside its content and reactions.
 */
@Composable
internal fun MessageBubble(
    message: ChatMessage,
    messageUiStateKey: String,
    isVideoProjectConversation: Boolean,
    mentionFallbackName: String?,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    bubbleIcons: ChatMessageBubbleIcons,
    activeTextSelectionRequest: ChatTextSelectionRequest?,
    assistantName: String,
    assistantAvatarUrl: String?,
    useMessageSenderInfo: Boolean,
    currentUserName: String,
    currentUserAvatarUrl: String?,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)?,
    loadPreviewImage: @Composable (String) -> Painter?,
    onCopySelectedText: (String) -> Unit,
    onDismissTextSelection: () -> Unit,
    onLongPress: (Offset) -> Unit,
    onSelectText: (Offset) -> Unit,
    onLongPressSender: () -> Unit,
    onSenderClick: () -> Unit,
    onReactionClick: (ChatMessageReaction) -> Unit,
    onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
    mergedVideoProjectRawContents: List<String> = emptyList(),
    hasTrailingImageResource: Boolean = false,
    isShareSelectionMode: Boolean = false,
    showShareSelectionControl: Boolean = false,
    isShareSelected: Boolean = false,
    shouldShowSender: Boolean = true,
    canTapReaction: Boolean = true,
    isA2uiProcessing: Boolean = false,
    onToggleShare: () -> Unit = {},
    forceReplyExpanded: Boolean = false,
) {
    // User messages return right after delegating, so all the code below lays out assistant
    // messages only.
    if (message.sender == MessageSender.User) {
        // Several parameters are renamed on the way in: the share flags become isSelectionMode,
        // isSelectable and isSelected, and shouldShowSender becomes showAvatar. A null avatar URL
        // becomes an empty string, and a null metadata loader becomes one that returns null.
        UserMessageBubble(
            message = message,
            messageUiStateKey = messageUiStateKey,
            mergedVideoProjectRawContents = mergedVideoProjectRawContents,
            mentionFallbackName = mentionFallbackName,
            onOpenAttachment = onOpenAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onReferenceAttachment = onReferenceAttachment,
            attachmentIcons = attachmentIcons,
            markdownIcons = markdownIcons,
            bubbleIcons = bubbleIcons,
            textSelectionRequest = activeTextSelectionRequest,
            isSelectionMode = isShareSelectionMode,
            isSelectable = showShareSelectionControl,
            isSelected = isShareSelected,
            assistantName = assistantName,
            useMessageSenderInfo = useMessageSenderInfo,
            currentUserName = currentUserName,
            currentUserAvatarUrl = currentUserAvatarUrl.orEmpty(),
            showAvatar = shouldShowSender,
            isVideoProjectConversation = isVideoProjectConversation,
            canTapReaction = canTapReaction,
            a2uiProcessing = isA2uiProcessing,
            loadVideoProjectFileMetadata = loadVideoProjectFileMetadata ?: { null },
            loadPreviewImage = loadPreviewImage,
            onCopySelectedText = onCopySelectedText,
            onDismissTextSelection = onDismissTextSelection,
            onLongPress = onLongPress,
            onSelectText = onSelectText,
            onShareSelectionClick = onToggleShare,
            onLongPressSender = onLongPressSender,
            onSenderClick = onSenderClick,
            onReactionClick = onReactionClick,
            onMessageCollapseToggle = onMessageCollapseToggle,
        )
        return
    }
    // Resolving the payload is keyed on the message, so it runs again only when a different
    // message value arrives.
    val payload = remember(message) { message.resolveChatA2uiPayload() }
    // The same display content feeds both the collapse cache key and the rendered body, so a
    // change in text also changes the key.
    val displayContent = chatMessageDisplayContent(message)
    val senderName = chatExecutionTurnSenderName(sourceMessage = message, assistantName = assistantName)
    // Avatar order: sender info, then the message's own avatar, then the assistant avatar. Blank
    // values are skipped at the first two steps, so the result can end up as an empty string.
    val avatarUrl = message.senderInfo?.avatarUrl?.takeIf { it.isNotBlank() }
        ?: message.senderAvatarUrl?.takeIf { it.isNotBlank() }
        ?: assistantAvatarUrl.orEmpty()
    // One interaction source per bubble, kept across recompositions. messageBubbleLongPress emits
    // press and release events to it.
    val interactionSource = remember { MutableInteractionSource() }
    // Reaction placement depends only on the sender and on whether an A2UI payload was resolved.
    val reactionPlacement = chatMessageReactionPlacement(sender = message.sender, hasA2uiContent = payload != null)
    // Padding is added only at the end, so the avatar slot sits flush with the list's start edge.
    Row(
        modifier = Modifier.fillMaxWidth().padding(end = chatWebAndroidAppDp(16)),
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(8)),
        verticalAlignment = Alignment.Top,
    ) {
        // The slot keeps at least the avatar width even when the sender is hidden, so grouped
        // follow-up messages line up with the first one.
        Box(modifier = Modifier.widthIn(min = ChatAssistantAvatarSize)) {
            if (shouldShowSender) {
                // The avatar receives both the long-press and click sender callbacks, and is drawn
                // only when the sender is shown.
                AssistantAvatar(
                    name = senderName,
                    avatarUrl = avatarUrl,
                    onLongPress = onLongPressSender,
                    onClick = onSenderClick,
                )
            }
        }
        // weight(1f) gives the content column all the width left after the avatar slot and
        // spacing.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4)),
            horizontalAlignment = Alignment.Start,
        ) {
            // The sender header goes above the content only when the avatar slot is also filled.
            if (shouldShowSender) {
                MessageSenderHeader(name = senderName, message = message)
            }
            // Long press and double tap are off while a text selection is active or when the
            // message has a payload. In share-selection mode only taps count, and they toggle
            // sharing. The A2UI content stays interactive only when it is not processing and share
            // mode is off.
            AssistantMessageContentContainer(
                message = message,
                displayContent = displayContent,
                messageCollapseKey = chatMessageCollapseCacheKey(messageUiStateKey, displayContent),
                payload = payload,
                hasTrailingImage = hasTrailingImageResource,
                isVideoProjectConversation = isVideoProjectConversation,
                isA2uiInteractive = !isA2uiProcessing && !isShareSelectionMode,
                mergedVideoProjectRawContents = mergedVideoProjectRawContents,
                mentionFallbackName = mentionFallbackName,
                assistantName = assistantName,
                useMessageSenderInfo = useMessageSenderInfo,
                onOpenAttachment = onOpenAttachment,
                onOpenMarkdownLink = onOpenMarkdownLink,
                onReferenceAttachment = onReferenceAttachment,
                attachmentIcons = attachmentIcons,
                markdownIcons = markdownIcons,
                textSelectionAnchorInWindow = activeTextSelectionRequest?.anchorInWindow,
                onCopySelectedText = onCopySelectedText,
                onDismissTextSelection = onDismissTextSelection,
                loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                loadPreviewImage = loadPreviewImage,
                onMessageCollapseToggle = { collapsed, lines -> onMessageCollapseToggle(message, collapsed, lines) },
                reactionContent = {
                    AssistantMessageBubbleReactionsContent(
                        reactionPlacement = reactionPlacement,
                        message = message,
                        canTapReaction = canTapReaction,
                        textSelectionEnabled = activeTextSelectionRequest != null,
                        onReactionClick = onReactionClick,
                    )
                },
                isActionOverlayVisible = false,
                forceMessageExpanded = forceReplyExpanded,
                modifier = Modifier.messageBubbleLongPress(
                    enabled = activeTextSelectionRequest == null && payload == null,
                    isSelectionMode = isShareSelectionMode,
                    interactionSource = interactionSource,
                    onLongPress = onLongPress,
                    onDoubleTap = onSelectText,
                    onTap = onToggleShare,
                ),
            )
        }
    }
}
