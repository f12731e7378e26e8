/*
 * Turns a list of chat messages into a scrolling Compose list and keeps that list in step with
 * paging, the bottom edge and a target message. MessageList feeds the messages into a remembered
 * render projection and wraps its many callbacks into interaction handlers. It then packs the rows
 * and everything they need into one ChatMessageLazyContentSnapshot, which ChatMessageItemContent
 * reads to draw each index inside StableMessageLazyColumn. A single LazyListState is shared by the
 * projection, the side effects and the column, and the effects turn scroll position into page
 * loads, at-bottom reports, follow-the-latest jumps and target scrolls. ChatMessageHistoryHeader
 * and ProjectedMessageLaidOutCallback are small pieces a row can use: a header slot that picks
 * between a spinner and start content, and a layout hook that forwards to the snapshot.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ChatRuntimeState
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageId
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged

/** The lazy column the message list draws its rows in. */
@Composable
internal fun StableMessageLazyColumn(
    listState: LazyListState,
    modifier: Modifier,
    content: LazyListScope.() -> Unit,
) {
    // All three arguments pass through unchanged, so whoever owns listState controls every scroll
    // of this column.
    LazyColumn(state = listState, modifier = modifier, content = content)
}

/** Tells the list a projected row was laid out, so it can finish presenting the initial content. */
internal class ProjectedMessageLaidOutCallback(
    private val snapshot: ChatMessageLazyContentSnapshot,
) : (LayoutCoordinates) -> Unit {
    /**
     * The class is itself a (LayoutCoordinates) -> Unit, so it can go wherever a layout callback
     * of that type is taken; the coordinates are ignored.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        // When the snapshot carries no callback the safe call does nothing; otherwise each layout
        // report reaches the callback once.
        snapshot.onProjectedMessageLaidOut?.invoke()
    }
}

/**
 * Above the first row: a spinner while the previous page loads, then the history start content
 * once the list has reached the start of the conversation.
 */
@Composable
internal fun ChatMessageHistoryHeader(
    showHistoryStart: Boolean,
    isLoadingPrevious: () -> Boolean,
    hasHistoryStartContent: Boolean,
    historyStartContent: @Composable () -> Unit,
) {
    // With showHistoryStart false nothing is emitted, not even the loading spinner.
    if (!showHistoryStart) return
    // Loading is passed as a lambda, so its value is read here when the header composes rather
    // than where the header is called.
    if (isLoadingPrevious()) {
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = CozeTheme.colorScheme.text3,
                strokeWidth = 2.dp,
            )
        }
    } else if (hasHistoryStartContent) {
        historyStartContent()
    }
}

/**
 * The chat's message list: the messages projected into render rows (execution turns, aggregated
 * groups, trailing resources), one row a render item, oldest first. Reaching the first row loads
 * the previous page, reaching the last one the next page; whether the list rests at its bottom is
 * reported as it changes, and a target message is scrolled to once its row exists.
 */
@Composable
fun MessageList(
    messages: List<ChatMessage>,
    backgroundDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Default,
    isLoading: Boolean = false,
    initialLoadSucceeded: Boolean = true,
    emptyStateMessages: List<ChatMessage> = emptyList(),
    autoExpandUnreadRequest: ChatInitialUnreadExpansionRequest? = null,
    isLoadingPrevious: Boolean = false,
    canLoadPrevious: Boolean = false,
    hasConfirmedHistoryStart: Boolean = false,
    targetMessageId: String? = null,
    isInputExpanded: Boolean = false,
    inputViewportShiftKey: Int = 0,
    messageAvoidanceOffset: Float = 0f,
    composerOverlayHeight: Float = 0f,
    synchronizeInputAvoidance: Boolean = false,
    isAtBottom: Boolean = true,
    scrollIcons: ChatScrollIcons = rememberChatScrollIcons(),
    attachmentIcons: ChatAttachmentIcons = rememberChatAttachmentIcons(),
    markdownIcons: ChatMarkdownIcons = rememberChatMarkdownIcons(),
    messageBubbleIcons: ChatMessageBubbleIcons = rememberChatMessageBubbleIcons(),
    textSelectionRequest: ChatTextSelectionRequest? = null,
    actionMessageUiStateKey: String? = null,
    isSelectionMode: Boolean = false,
    selectedMessageIds: Set<String> = emptySet(),
    isCustomKnowledgeLibraryReading: Boolean = false,
    processingA2uiMessageIds: Set<MessageId> = emptySet(),
    assistantName: String? = null,
    assistantAvatarUrl: String? = null,
    isNewSessionType: Boolean = false,
    currentUserId: String? = null,
    currentUserName: String? = null,
    currentUserAvatarUrl: String? = null,
    viewportSize: IntSize = IntSize.Zero,
    loadVideoProjectFileMetadata: (suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?)? = null,
    loadPreviewImage: @Composable (String) -> Painter? = { null },
    onLoadPrevious: () -> Unit = {},
    onOpenAttachment: (ChatAttachmentRoute) -> Unit = { _ -> },
    onOpenMarkdownLink: (String) -> Unit = { _ -> },
    onOpenBackgroundTask: (String) -> Unit = { _ -> },
    onOpenExecutionScheduleDetail: (String, String) -> Unit = { _, _ -> },
    onOpenExecutionToolCall: (ChatExecutionProjectionItem.Turn, String) -> Unit = { _, _ -> },
    onOpenExecutionToolCallGroup: (ChatExecutionProjectionItem.Turn, String) -> Unit = { _, _ -> },
    onReferenceAttachment: (MessageAttachment) -> Unit = { _ -> },
    onMessageLongPress: (ChatMessage, String, Offset) -> Unit = { _, _, _ -> },
    onAttachmentLongPress: (ChatMessage, MessageAttachment, String, Offset) -> Unit = { _, _, _, _ -> },
    onTextLongPress: (ChatMessage, String, Offset) -> Unit = { _, _, _ -> },
    onTap: (ChatMessage) -> Unit = { _ -> },
    onAvatarLongPress: (ChatMessage) -> Unit = { _ -> },
    onSenderClick: (ChatMessage) -> Unit = { _ -> },
    onReactionClick: (ChatMessage, ChatMessageReaction) -> Unit = { _, _ -> },
    onOpenMessageReferenceSource: (ChatMessage) -> Unit = { _ -> },
    richTextClipboard: ((ChatRichClipboardData) -> Unit)? = null,
    onCopySelectedText: (String) -> Unit = { _ -> },
    onQuoteSelectedText: (ChatMessage, String) -> Unit = { _, _ -> },
    onDismissTextSelection: () -> Unit = {},
    onTargetMessageConsumed: () -> Unit = {},
    onReferencedMessageNotFound: () -> Unit = {},
    onMentionMessageNotLocated: () -> Unit = {},
    onMessageListAtBottomChanged: (Boolean) -> Unit = { _ -> },
    onMessageListScrollPriorityChanged: (Boolean) -> Unit = { _ -> },
    onInitialContentPresented: () -> Unit = {},
    runtimeState: ChatRuntimeState = ChatRuntimeState(),
    conversation: ConversationSummary? = null,
    customKnowledgeLibraryContainerKind: ConversationKind? = null,
    isShared: Boolean = false,
    allowReport: Boolean = false,
    messageActionIcons: ChatMessageActionIcons = rememberChatMessageActionIcons(),
    onCopyAgentMessage: (String) -> Unit = { _ -> },
    onSelectQuickReply: (ChatMessage, com.elroren.domain.conversation.ChatQuickReply) -> Unit = { _, _ -> },
    onRetryMessage: (ChatMessage) -> Unit = { _ -> },
    a2uiActionHandlers: ChatA2uiActionHandlers = ChatA2uiActionHandlers(),
    a2uiStateHolder: ChatA2uiStateHolder = remember { ChatA2uiStateHolder() },
    visibleConversationRoles: Set<ChatA2uiVisibilityRole> = chatA2uiConversationVisibilityRoles(false),
    isLoadingNext: Boolean = false,
    canLoadNext: Boolean = false,
    messageWindowKind: ChatMessageWindowKind = ChatMessageWindowKind.Main,
    restoredViewportSnapshot: ChatMessageListViewportSnapshot? = null,
    onViewportSnapshotChanged: (ChatMessageListViewportSnapshot) -> Unit = { _ -> },
    onRestoredViewportSnapshotConsumed: () -> Unit = {},
    onLoadNext: () -> Unit = {},
    onReturnToLatest: () -> Unit = {},
    canTapMessageReaction: (ChatMessage) -> Boolean = { true },
    historyStartContent: (@Composable () -> Unit)? = null,
    onUserReachedHistoryStart: () -> Unit = {},
    scrollNextOutgoingMessageToTopRequestKey: Int = 0,
    readTechnicalReporter: ChatReadTechnicalReporter? = null,
    technicalReporter: ChatTechnicalReporter? = null,
    modifier: Modifier = Modifier,
) {
    // The same state is read by the projection (scroll in progress), by every effect below and by
    // the column, so they all see one scroll position.
    val listState = rememberLazyListState()
    // Keyed by the conversation id, so switching conversations starts a fresh projection; the
    // scroll-in-progress flag and the dispatcher are handed over so the projection can account for
    // active scrolling.
    val projection = rememberChatMessageListRenderProjection(
        messages = messages,
        conversationKind = conversation?.kind,
        sessionType = conversation?.sessionType,
        executionCatalogs = ChatExecutionCatalogs(),
        isScrollFrameSensitive = listState.isScrollInProgress,
        projectionKey = conversation?.id,
        backgroundDispatcher = backgroundDispatcher,
        isInitialContentPresented = initialLoadSucceeded,
        defersInitialProjection = false,
        technicalReporter = technicalReporter ?: NoopChatTechnicalReporter,
    )
    // These rows decide the item count, the item keys and every index used by the scroll effects.
    val renderItems = projection.renderItems
    // Maps this function's parameter names onto the handler names, for example onReturnToLatest
    // becomes onSwitchToMain and onTap becomes onToggleShareMessage; the schedule callback turns a
    // null agent id into an empty string.
    val interactionHandlers = rememberChatMessageListInteractionHandlers(
        ChatMessageListInteractionCallbacks(
            onLoadPrevious = onLoadPrevious,
            onLoadNext = onLoadNext,
            onSwitchToMain = onReturnToLatest,
            onOpenAttachment = onOpenAttachment,
            onOpenMarkdownLink = onOpenMarkdownLink,
            onOpenBackgroundTask = onOpenBackgroundTask,
            onOpenScheduleDetail = { scheduleId, agentId -> onOpenExecutionScheduleDetail(scheduleId, agentId.orEmpty()) },
            onOpenExecutionToolCalls = onOpenExecutionToolCall,
            onReferenceAttachment = onReferenceAttachment,
            onLongPressMessage = onMessageLongPress,
            onLongPressResource = onAttachmentLongPress,
            onSelectTextMessage = onTextLongPress,
            onToggleShareMessage = onTap,
            onLongPressSender = onAvatarLongPress,
            onSenderClick = onSenderClick,
            onReactionClick = onReactionClick,
            onCopyRichText = richTextClipboard,
            onCopySelectedText = onCopySelectedText,
            onQuoteSelectedText = onQuoteSelectedText,
            onDismissTextSelection = onDismissTextSelection,
            onTargetMessageConsumed = onTargetMessageConsumed,
            onTargetMessageMissing = onReferencedMessageNotFound,
            onAtBottomChanged = onMessageListAtBottomChanged,
            onCopyFinalReplies = onCopyAgentMessage,
            a2uiActionHandlers = a2uiActionHandlers,
        ),
    )
    // Rebuilt on every recomposition; the target key is the stable key of the first row whose
    // source messages match the target id, so a target "m5" folded into an aggregated group
    // resolves to that group's key, and it is null when no row matches or no target is set.
    val snapshot = ChatMessageLazyContentSnapshot(
        renderItems = renderItems,
        targetMessageId = targetMessageId,
        targetRenderItemKey = targetMessageId?.let { target ->
            renderItems.firstOrNull { item -> item.sourceMessages.any { it.matchesChatMessageId(target) } }?.stableListKey()
        },
        visibleMessages = projection.visibleMessages,
        isLoadingPrevious = { isLoadingPrevious },
        hasHistoryStartContent = historyStartContent != null && hasConfirmedHistoryStart,
        historyStartContent = historyStartContent ?: {},
        a2uiStateRegistry = a2uiStateHolder.stateRegistry,
        interactionHandlers = interactionHandlers,
        loadPreviewImage = { url -> url?.let { loadPreviewImage(it) } },
        canTapReaction = canTapMessageReaction,
        a2uiVisibilityRoles = visibleConversationRoles,
        stableRichTextClipboard = richTextClipboard,
        viewportSize = viewportSize,
        markdownCurrentUser = ChatMarkdownCurrentUser(id = currentUserId.orEmpty(), name = currentUserName.orEmpty()),
        dateDividerNowMillis = currentChatTimeMillis(),
        attachmentIcons = attachmentIcons,
        markdownIcons = markdownIcons,
        bubbleIcons = messageBubbleIcons,
        textSelectionRequest = textSelectionRequest,
        isShareSelectionMode = isSelectionMode,
        selectedShareMessageIds = selectedMessageIds,
        isVideoProjectConversation = customKnowledgeLibraryContainerKind == ConversationKind.Video,
        assistantName = assistantName.orEmpty(),
        assistantAvatarUrl = assistantAvatarUrl.orEmpty(),
        useMessageSenderInfo = isNewSessionType,
        currentUserName = currentUserName.orEmpty(),
        currentUserAvatarUrl = currentUserAvatarUrl.orEmpty(),
        stableVideoProjectFileMetadataLoader = loadVideoProjectFileMetadata,
        a2uiProcessingMessageIds = processingA2uiMessageIds,
        finalReplyOperationBar = null,
        messageActionIcons = messageActionIcons,
        bottomAvoidanceHeight = 0.dp,
        bottomAlignmentSpacerHeight = 0.dp,
        onProjectedMessageLaidOut = onInitialContentPresented,
    )
    // Null when there are no rows.
    val firstRenderItemKey = renderItems.firstOrNull()?.stableListKey()
    // Maps each row key to the row just before it, the first row to null through getOrNull(-1);
    // keys a, b, c give a→null, b→a, c→b, and a repeated key would keep only its last entry.
    val previousRenderItemByKey = remember(renderItems) {
        renderItems.mapIndexed { index, item -> item.stableListKey() to renderItems.getOrNull(index - 1) }.toMap()
    }
    // Rebuilt only when one of these four inputs changes, so the column's item lambda stays the
    // same between unrelated recompositions.
    val itemContent = remember(renderItems, snapshot, firstRenderItemKey, previousRenderItemByKey) {
        ChatMessageItemContent(renderItems, snapshot, firstRenderItemKey, previousRenderItemByKey)
    }

    // Paging: the first row in view asks for the previous page, the last for the next one.
    val reachedStart by remember { derivedStateOf { listState.firstVisibleItemIndex == 0 && listState.layoutInfo.totalItemsCount > 0 } }
    // canScrollForward is false when content fits the viewport or there are no rows, so either
    // case counts as at bottom; the start check above needs at least one item so an empty list
    // never triggers it.
    val atBottom by remember { derivedStateOf { !listState.canScrollForward } }
    // Restarts whenever loading finishes, so a list still resting on its first row requests page
    // after page until canLoadPrevious turns false.
    LaunchedEffect(reachedStart, canLoadPrevious, isLoadingPrevious) {
        if (reachedStart) {
            // The running-load guard keeps a second request from starting while one is in flight.
            if (canLoadPrevious && !isLoadingPrevious) onLoadPrevious()
            // Runs on every restart while at the start with no more pages, so the callback can
            // fire more than once.
            if (!canLoadPrevious) onUserReachedHistoryStart()
        }
    }
    // Mirrors the previous-page effect at the bottom edge, again chaining loads while the list
    // stays at its end.
    LaunchedEffect(atBottom, canLoadNext, isLoadingNext) {
        if (atBottom && canLoadNext && !isLoadingNext) onLoadNext()
    }
    LaunchedEffect(listState) {
        // snapshotFlow emits the current value first, and distinctUntilChanged drops repeats, so
        // the caller hears the initial state and then only real flips; the collector is started
        // once for this listState and keeps the callback it started with.
        snapshotFlow { !listState.canScrollForward }.distinctUntilChanged().collect(onMessageListAtBottomChanged)
    }
    LaunchedEffect(listState) {
        // Reports true while a drag or fling is running and false once it settles.
        snapshotFlow { listState.isScrollInProgress }.distinctUntilChanged().collect(onMessageListScrollPriorityChanged)
    }
    // A new message at the bottom is followed while the list rests there.
    LaunchedEffect(renderItems.size, renderItems.lastOrNull()?.stableListKey()) {
        // Runs only when the row count or the last row's key changes, so an update that keeps both
        // leaves the scroll alone; it trusts the caller's isAtBottom rather than the measured
        // value and yields to any pending target.
        if (renderItems.isNotEmpty() && isAtBottom && targetMessageId == null) {
            // scrollToItem jumps without animation and puts the row's top at the viewport top.
            listState.scrollToItem(renderItems.lastIndex)
        }
    }
    // The key starts at 0, so only a raised request scrolls; each new value jumps to whatever row
    // is last at that moment.
    LaunchedEffect(scrollNextOutgoingMessageToTopRequestKey) {
        // A request made while there are no rows is dropped.
        if (scrollNextOutgoingMessageToTopRequestKey > 0 && renderItems.isNotEmpty()) {
            listState.scrollToItem(renderItems.lastIndex)
        }
    }
    // Keyed on the resolved row key as well, so the effect runs again once the projection produces
    // the target's row.
    LaunchedEffect(targetMessageId, snapshot.targetRenderItemKey) {
        // Without a target there is nothing to scroll to.
        val target = targetMessageId ?: return@LaunchedEffect
        // Finds the row by key, not by message, so a target inside a grouped row scrolls to that
        // group.
        val index = renderItems.indexOfFirst { it.stableListKey() == snapshot.targetRenderItemKey }
        if (index >= 0) {
            // Nothing here clears the target, so this effect leaves the id set until the caller
            // changes it.
            listState.scrollToItem(index)
        } else if (!projection.isInitialProjectionPending && target.isNotEmpty() && renderItems.isNotEmpty()) {
            // Reported only once the initial projection has finished, the id is non-empty and rows
            // exist, so a still-loading or empty list never reports a miss.
            onReferencedMessageNotFound()
        }
    }

    // The column uses the shared listState, so the effects above scroll exactly these rows.
    StableMessageLazyColumn(listState = listState, modifier = modifier) {
        // A loaded list without rows shows its history start (an agent's onboarding) as its empty state.
        if (renderItems.isEmpty() && !isLoading && initialLoadSucceeded) item { historyStartContent?.invoke() }
        // Keys must be unique within the list, which LazyColumn enforces; keying by stable row key
        // lets rows keep their scroll position and state when older pages are inserted above.
        items(count = renderItems.size, key = { index -> renderItems[index].stableListKey() }) { index ->
            itemContent(this, index)
        }
    }
}
