/*
 * Keeps a chat message list's scroll position in step with loading, streaming and input resizing.
 * A set of remembered flags and anchors, all reset when the execution history scope key changes,
 * is read and written by many LaunchedEffects that react to scrolling, message changes, targets
 * and input state. Page loads snapshot the first visible item's key and offset before calling
 * onLoadPrevious or onLoadNext, and later effects scroll back to that item once the list changes.
 * Bottom following is turned on by the first scroll, new outgoing messages and input expansion,
 * and is re-checked each time a scroll settles. The returned state carries this composition's
 * derived values plus callbacks that write into the same remembered state.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindow
import com.elroren.domain.conversation.ChatMessageWindowKind
import java.util.concurrent.CancellationException

/**
 * Per-composition result. The four callbacks are the only way callers change the remembered scroll
 * state from outside the effects.
 */
internal data class ChatMessageListScrollState(
    val listState: LazyListState,
    val isAtBottom: Boolean,
    val hasUserReachedHistoryStart: Boolean,
    val bottomAvoidanceHeight: Dp,
    val messageListTranslationHeight: Dp,
    val bottomScrollIndex: Int,
    val locateMention: (ChatScrollPreparedAction.LocateMention) -> Unit,
    val recordUserScroll: () -> Unit,
    val suspendBottomFollow: () -> Unit,
    val prepareMainWindowBottom: () -> Unit,
)

/**
 * Plain parameters read inside effects are the values from the composition that launched them, so
 * each effect's keys decide when it sees new values.
 */
@Composable
internal fun rememberChatMessageListScrollState(
    listState: LazyListState,
    messages: List<ChatMessage>,
    renderItems: List<ChatMessageRenderItem>,
    executionHistoryWindowState: ChatExecutionHistoryWindowState,
    isLoadingPrevious: Boolean,
    isRefreshing: Boolean,
    isAtOldestPage: Boolean,
    isLoadingNext: Boolean,
    canLoadNext: Boolean,
    targetMessageId: String?,
    isMessageProjectionPending: Boolean,
    hasSourceTargetMessage: Boolean,
    hasPublishedSourceTargetMessage: Boolean,
    isInitialLoadRunning: Boolean,
    messageWindowKind: ChatMessageWindowKind,
    inputExpanded: Boolean,
    inputViewportShiftKey: Int,
    inputBottomInset: Dp,
    bottomPadding: Dp,
    synchronizedInputAvoidance: Boolean,
    keepAtBottomOnInputResize: Boolean,
    anchorAtEnd: Boolean,
    textSelectionRequest: ChatTextSelectionRequest?,
    onDismissTextSelection: () -> Unit,
    onLoadPrevious: () -> Unit,
    onLoadNext: () -> Unit,
    onTargetMessageConsumed: () -> Unit,
    onTargetMessageMissing: () -> Unit,
    onAtBottomChanged: (Boolean) -> Unit,
    reporter: ChatTechnicalReporter? = NoopChatTechnicalReporter,
): ChatMessageListScrollState {
    // Every remembered var below is keyed on this, so a new scope starts from the initial values
    // again.
    val scrollScopeKey = executionHistoryWindowState.scopeKey
    val lastMessage = messages.lastOrNull()
    // Walks render items from the end and takes the first turn that is Running and not superseded;
    // null when there is none.
    val currentExecutionTurn = renderItems.asReversed().firstNotNullOfOrNull { item ->
        item.executionTurn
            ?.takeIf { turn -> turn.status == ChatExecutionTurnStatus.Running && !turn.superseded }
    }
    // Output counts as streaming if the last message streams, the last item has an immediate agent
    // running, or any running turn was found above.
    val isTrailingOutputStreaming = lastMessage?.isStreaming == true ||
        renderItems.lastOrNull()?.isImmediateAgentRunning == true ||
        currentExecutionTurn != null
    val currentTrailingMessageKey =
        chatMessageListTrailingScrollKey(messages = messages, renderItems = renderItems)
    val currentStructureKey = chatMessageListStructureKey(renderItems)
    // Non-null only while the last message streams, so each new chunk changes it and relaunches
    // the bottom-keeping effect.
    val trackedStreamingLength = lastMessage
        ?.takeIf { it.isStreaming }
        ?.content
        ?.length
    // Used only as an effect key: a different hash relaunches the bottom-keeping effect, and null
    // means no running turn.
    val runningExecutionRevision = currentExecutionTurn?.hashCode()

    // Stays false until the first positioning is done; page loads and auto-follow wait on it.
    var didInitialScroll by remember(scrollScopeKey) { mutableStateOf(false) }
    var followsBottom by remember(scrollScopeKey) {
        mutableStateOf(
            initialChatMessageListFollowsBottom(
                messageWindowKind = messageWindowKind,
                initialViewportPosition = null,
                targetMessageId = targetMessageId,
            ),
        )
    }
    // Trailing key seen by the last structure-effect run; a change between runs is how a new
    // outgoing message is spotted.
    var previousTrailingMessageKey by remember(scrollScopeKey) { mutableStateOf<String?>(null) }
    // Previous-page anchor: the first visible item's key, its pixel offset and the message count
    // at request time.
    var anchorKey by remember(scrollScopeKey) { mutableStateOf<String?>(null) }
    var anchorFirstVisibleItemOffset by remember(scrollScopeKey) { mutableIntStateOf(0) }
    var anchorMessageCount by remember(scrollScopeKey) { mutableIntStateOf(0) }
    var isWaitingForPreviousPageLoad by remember(scrollScopeKey) { mutableStateOf(false) }
    // Cleared on each previous-page request and set again on leaving the prefetch zone, locating a
    // target or recordUserScroll, so staying near the top asks only once.
    var canRequestPreviousPage by remember(scrollScopeKey) { mutableStateOf(true) }
    // Set only by recordUserScroll; feeds the previous-page decision and
    // hasUserReachedHistoryStart.
    var shouldRestoreTargetHeader by remember(scrollScopeKey) { mutableStateOf(false) }
    val executionHistorySupplementState = rememberChatExecutionHistorySupplementState(scrollScopeKey)
    // Cleared on each next-page request and set again only when the list leaves the physical
    // bottom with no target.
    var canRequestNextPage by remember(scrollScopeKey) { mutableStateOf(true) }
    var nextAnchorKey by remember(scrollScopeKey) { mutableStateOf<String?>(null) }
    var nextAnchorFirstVisibleItemOffset by remember(scrollScopeKey) { mutableIntStateOf(0) }
    // Window kind at the next-page request; a different kind after the load counts as a window
    // change.
    var nextLoadWindowKind by remember(scrollScopeKey) {
        mutableStateOf(ChatMessageWindowKind.Back)
    }
    var nextLoadMessageKeysBeforeRequest by remember(scrollScopeKey) {
        mutableStateOf<List<String>>(emptyList())
    }
    // Set when the next load is seen running with an anchor pending, so its end counts as a change
    // even when the keys match.
    var isWaitingForNextPageLoad by remember(scrollScopeKey) { mutableStateOf(false) }
    var pendingMentionAction by remember(scrollScopeKey) {
        mutableStateOf<ChatScrollPreparedAction.LocateMention?>(null)
    }
    // Starts true only when input is expanded, keepAtBottomOnInputResize is set and the window is
    // Main.
    var followsBottomDuringInputResize by remember(scrollScopeKey) {
        mutableStateOf(
            inputExpanded &&
                keepAtBottomOnInputResize &&
                messageWindowKind == ChatMessageWindowKind.Main,
        )
    }
    var avoidsInputFromBottom by remember(scrollScopeKey) {
        mutableStateOf(followsBottomDuringInputResize)
    }
    // Latched at the start of a resize so the avoidance layout does not flip while the list itself
    // resizes.
    var inputAvoidanceUsesShortList by remember(scrollScopeKey) { mutableStateOf(false) }
    var inputAvoidanceLayoutResolved by remember(scrollScopeKey) {
        // Already resolved when not avoiding; otherwise the effect below resolves it once the list
        // is measured.
        mutableStateOf(!avoidsInputFromBottom)
    }
    var previousInputExpanded by remember(scrollScopeKey) { mutableStateOf(inputExpanded) }
    // A positive inputViewportShiftKey is read as the IME being visible; the value is kept to find
    // edges.
    var previousImeVisible by remember(scrollScopeKey) { mutableStateOf(inputViewportShiftKey > 0) }

    // Dismisses a pending text selection as soon as the list starts scrolling.
    LaunchedEffect(listState.isScrollInProgress, textSelectionRequest) {
        if (textSelectionRequest != null && listState.isScrollInProgress) {
            onDismissTextSelection()
        }
    }
    val isNearTop by remember { derivedStateOf { listState.isNearChatMessageListTop() } }
    val isNearPreviousPage by remember(listState) {
        derivedStateOf {
            listState.isNearChatMessagePreviousPagePrefetch()
        }
    }
    // Bottom test with 0 passed, unlike the follow-based isAtBottom below.
    val physicalIsAtBottom by remember { derivedStateOf { listState.isNearChatMessageListBottom(0) } }
    val isShortMessageList by remember { derivedStateOf { listState.isShortChatMessageList() } }
    val hasMeasuredMessageList by remember {
        derivedStateOf { listState.hasMeasuredChatMessageList() }
    }
    // Total item count from the last layout; the first bottom scroll waits until it fits
    // bottomScrollIndex.
    val measuredMessageListItemCount by remember {
        derivedStateOf { listState.layoutInfo.totalItemsCount }
    }
    // Following during a resize also counts as following, but only when input avoidance is
    // synchronized.
    val isAtBottom =
        chatMessageListPresentedAtBottom(
            messageWindowKind = messageWindowKind,
            isPhysicallyAtBottom = physicalIsAtBottom,
            isStreaming = isTrailingOutputStreaming,
            followsBottom = followsBottom ||
                (synchronizedInputAvoidance && followsBottomDuringInputResize),
        )
    val inputAvoidance =
        chatMessageInputAvoidance(
            inputAvoidanceEnabled = synchronizedInputAvoidance,
            avoidsInputFromBottom = avoidsInputFromBottom,
            layoutResolved = inputAvoidanceLayoutResolved,
            usesShortList = if (synchronizedInputAvoidance) {
                inputAvoidanceUsesShortList
            } else {
                isShortMessageList
            },
            inputExpanded = inputExpanded,
            isAtBottom = isAtBottom,
            offset = inputBottomInset,
        )
    // Spacer below the last item: avoidance height plus the caller's padding.
    val bottomSpacerHeight = inputAvoidance.bottomSpacerHeight + bottomPadding
    val bottomScrollIndex = remember(renderItems.size, bottomSpacerHeight, anchorAtEnd) {
        chatMessageBottomScrollIndex(
            renderItemCount = renderItems.size,
            bottomSpacerHeight = bottomSpacerHeight,
            anchorAtEnd = anchorAtEnd,
        )
    }
    val shouldLoadPreviousPage by rememberShouldLoadPreviousChatMessages(
        didInitialScroll = didInitialScroll,
        targetMessageId = targetMessageId,
        canRequest = canRequestPreviousPage,
        hasMessages = messages.isNotEmpty(),
        isRefreshing = isRefreshing,
        isAtOldestPage = isAtOldestPage,
        shouldRestoreTargetHeader = shouldRestoreTargetHeader,
        isLoadingPrevious = isLoadingPrevious,
        isNearPreviousPage = isNearPreviousPage,
        messageWindowKind = messageWindowKind,
    )
    // Computed on every composition rather than as derived state; loading is allowed only when the
    // oldest page is not reached and no refresh runs.
    val shouldLoadExecutionHistory = shouldSupplementChatExecutionHistory(
        windowState = executionHistoryWindowState,
        didInitialScroll = didInitialScroll,
        targetMessageId = targetMessageId,
        canLoadPrevious = !isAtOldestPage && !isRefreshing,
        isLoadingPrevious = isLoadingPrevious,
        tracker = executionHistorySupplementState.tracker,
    )
    // Plain values read inside derivedStateOf are captured, so they appear as keys;
    // didInitialScroll, canRequestNextPage and physicalIsAtBottom are state reads tracked by the
    // derived state. Only the Back window loads next pages.
    val shouldLoadNextPage by remember(
        listState,
        targetMessageId,
        messageWindowKind,
        messages.isNotEmpty(),
        canLoadNext,
        isLoadingNext,
    ) {
        derivedStateOf {
            didInitialScroll &&
                targetMessageId == null &&
                canRequestNextPage &&
                messageWindowKind == ChatMessageWindowKind.Back &&
                messages.isNotEmpty() &&
                canLoadNext &&
                !isLoadingNext &&
                physicalIsAtBottom
        }
    }

    // A new target message cancels any pending page loads and anchors.
    LaunchedEffect(targetMessageId) {
        // A null target changes nothing here; the request flags come back through the effects
        // below or when a target is located.
        if (targetMessageId != null) {
            canRequestPreviousPage = false
            canRequestNextPage = false
            anchorKey = null
            isWaitingForPreviousPageLoad = false
            nextAnchorKey = null
            nextLoadMessageKeysBeforeRequest = emptyList()
            isWaitingForNextPageLoad = false
        }
    }
    // Leaving the prefetch zone re-arms previous-page loading, which allows one load per approach
    // to the top.
    LaunchedEffect(isNearPreviousPage) {
        if (!isNearPreviousPage) {
            canRequestPreviousPage = true
        }
    }
    LaunchedEffect(physicalIsAtBottom, targetMessageId) {
        if (!physicalIsAtBottom && targetMessageId == null) {
            canRequestNextPage = true
        }
    }
    // Runs when a scroll ends (and on first launch if idle) and recomputes following from the
    // physical position and streaming state.
    LaunchedEffect(listState.isScrollInProgress, messageWindowKind, targetMessageId) {
        if (!listState.isScrollInProgress) {
            followsBottom = settledChatMessageListFollowsBottom(
                messageWindowKind = messageWindowKind,
                targetMessageId = targetMessageId,
                wasFollowingBottom = followsBottom,
                isPhysicallyAtBottom = physicalIsAtBottom,
                isOutputStreaming = isTrailingOutputStreaming,
            )
        }
    }
    // Reruns whenever item structure, window kind, measurement, item count or bottom index change.
    LaunchedEffect(
        scrollScopeKey,
        currentStructureKey,
        messageWindowKind,
        hasMeasuredMessageList,
        measuredMessageListItemCount,
        bottomScrollIndex,
    ) {
        // An empty list undoes the first positioning so the next non-empty list is positioned
        // again.
        if (messages.isEmpty()) {
            didInitialScroll = false
            followsBottom = initialChatMessageListFollowsBottom(
                messageWindowKind = messageWindowKind,
                initialViewportPosition = null,
                targetMessageId = targetMessageId,
            )
        } else if (didInitialScroll) {
            // Auto-follow only when no page-load anchor or target is pending, since those place
            // the list themselves.
            if (anchorKey == null && nextAnchorKey == null && targetMessageId == null) {
                if (shouldKeepChatMessageListAtBottom(
                        messageWindowKind = messageWindowKind,
                        didInitialScroll = didInitialScroll,
                        followsBottom = followsBottom,
                        hasMessages = true,
                    )
                ) {
                    followsBottom = true
                    listState.requestScrollToItem(bottomScrollIndex)
                } else if (
                    shouldFollowNewOutgoingChatMessage(
                        messageWindowKind = messageWindowKind,
                        didInitialScroll = didInitialScroll,
                        previousTrailingMessageKey = previousTrailingMessageKey,
                        trailingMessageKey = currentTrailingMessageKey,
                        trailingMessageSender = lastMessage?.sender,
                        trailingMessageLocalId = lastMessage?.localId,
                    )
                ) {
                    followsBottom = true
                    listState.requestScrollToItem(bottomScrollIndex)
                }
            }
        } else {
            // A window that does not start at the bottom is marked positioned without scrolling;
            // otherwise each run waits until shouldConsumeInitialChatMessageBottomScroll accepts
            // the measured list.
            if (
                !initialChatMessageListFollowsBottom(
                    messageWindowKind = messageWindowKind,
                    initialViewportPosition = null,
                    targetMessageId = targetMessageId,
                )
            ) {
                didInitialScroll = true
            } else if (
                shouldConsumeInitialChatMessageBottomScroll(
                    messageWindowKind = messageWindowKind,
                    targetMessageId = targetMessageId,
                    hasMessages = true,
                    hasMeasuredMessageList = hasMeasuredMessageList,
                    totalItemsCount = measuredMessageListItemCount,
                    bottomScrollIndex = bottomScrollIndex,
                )
            ) {
                // This call suspends until the scroll is done; the flags are set only afterwards,
                // so if a relaunch cancels it, the next run tries again.
                listState.scrollToItem(bottomScrollIndex)
                followsBottom = true
                didInitialScroll = true
            }
        }
        // Updated at the end of every run that is not cancelled, so a new outgoing message is
        // followed only on the run where the key changes.
        previousTrailingMessageKey = currentTrailingMessageKey
    }
    LaunchedEffect(trackedStreamingLength, runningExecutionRevision) {
        // Each streamed chunk or turn change scrolls back to the bottom while the list follows it.
        if (
            (trackedStreamingLength != null || runningExecutionRevision != null) &&
            shouldKeepChatMessageListAtBottom(
                messageWindowKind = messageWindowKind,
                didInitialScroll = didInitialScroll,
                followsBottom = followsBottom,
                hasMessages = messages.isNotEmpty(),
            )
        ) {
            listState.requestScrollToItem(bottomScrollIndex)
        }
    }
    // Both triggers share one anchor path; the execution history signature is recorded only when
    // history supplementing was the reason.
    LaunchedEffect(shouldLoadPreviousPage, shouldLoadExecutionHistory) {
        if (shouldLoadPreviousPage || shouldLoadExecutionHistory) {
            canRequestPreviousPage = false
            if (shouldLoadExecutionHistory) {
                executionHistorySupplementState.record(executionHistoryWindowState.signature)
            }
            // getOrNull keeps an index past the end of renderItems from throwing.
            anchorKey = renderItems.getOrNull(listState.firstVisibleItemIndex)
                .chatMessageScrollAnchorKey()
            anchorFirstVisibleItemOffset = listState.firstVisibleItemScrollOffset
            // Restoring waits until the message count goes above this.
            anchorMessageCount = messages.size
            isWaitingForPreviousPageLoad = true
            onLoadPrevious()
        }
    }
    LaunchedEffect(shouldLoadNextPage) {
        if (shouldLoadNextPage) {
            canRequestNextPage = false
            nextAnchorKey = renderItems.getOrNull(listState.firstVisibleItemIndex)
                .chatMessageScrollAnchorKey()
            nextAnchorFirstVisibleItemOffset = listState.firstVisibleItemScrollOffset
            nextLoadWindowKind = messageWindowKind
            nextLoadMessageKeysBeforeRequest = messages.map { message ->
                message.stableListKey()
            }
            // Reset here and set to true by the completion effect once isLoadingNext is seen.
            isWaitingForNextPageLoad = false
            onLoadNext()
        }
    }
    // Example: 50 messages at request, the page brings 30 more; at 80 > 50 the anchor's new index
    // is found and scrolled to with the saved offset, so the same item stays on top. The anchor is
    // dropped either way.
    LaunchedEffect(messages.size, anchorKey) {
        val key = anchorKey
        if (key != null && messages.size > anchorMessageCount) {
            val index = chatMessageScrollAnchorIndex(renderItems = renderItems, anchorKey = key)
            if (index >= 0 &&
                shouldRestorePreviousChatMessageAnchor(
                    isScrollInProgress = listState.isScrollInProgress,
                )
            ) {
                listState.scrollToItem(
                    index = index,
                    scrollOffset = anchorFirstVisibleItemOffset,
                )
            }
            anchorKey = null
            isWaitingForPreviousPageLoad = false
        }
    }
    // Waits while the next page loads, then restores the anchor once the window has changed or
    // nothing more can be loaded.
    LaunchedEffect(messages, messageWindowKind, isLoadingNext, canLoadNext, nextAnchorKey) {
        val key = nextAnchorKey ?: return@LaunchedEffect
        if (isLoadingNext) {
            isWaitingForNextPageLoad = true
            return@LaunchedEffect
        }
        val messageKeysAfterLoad = messages.map { it.stableListKey() }
        // Any one of these counts as a change: the load was seen running, the window kind differs,
        // or the ordered key list differs from the snapshot.
        val loadChangedWindow = isWaitingForNextPageLoad ||
            messageWindowKind != nextLoadWindowKind ||
            messageKeysAfterLoad != nextLoadMessageKeysBeforeRequest
        // Nothing changed yet and more can still load, so the anchor stays pending.
        if (!loadChangedWindow && canLoadNext) {
            return@LaunchedEffect
        }
        val index = chatMessageScrollAnchorIndex(renderItems = renderItems, anchorKey = key)
        if (index >= 0) {
            listState.scrollToItem(
                index = index,
                scrollOffset = nextAnchorFirstVisibleItemOffset,
            )
        }
        nextAnchorKey = null
        nextLoadMessageKeysBeforeRequest = emptyList()
        isWaitingForNextPageLoad = false
    }
    // A previous load that ended without adding messages drops its anchor, so no restore happens
    // later.
    LaunchedEffect(isLoadingPrevious) {
        if (!isLoadingPrevious &&
            isWaitingForPreviousPageLoad &&
            messages.size <= anchorMessageCount
        ) {
            anchorKey = null
            isWaitingForPreviousPageLoad = false
        }
    }

    LaunchedEffect(isAtBottom, messageWindowKind) {
        // Only the Main window ever reports being at the bottom.
        onAtBottomChanged(messageWindowKind == ChatMessageWindowKind.Main && isAtBottom)
    }
    // Keys are booleans, so the effect reruns on edges of these conditions rather than on every
    // inset value.
    LaunchedEffect(inputExpanded, inputViewportShiftKey > 0, inputBottomInset == 0.dp, messageWindowKind) {
        val inputCollapsedWithoutImeSync = !inputExpanded && inputBottomInset == 0.dp
        val isEnteringInputResize = inputExpanded && !previousInputExpanded
        val imeVisibleDuringInputResize =
            inputExpanded && inputViewportShiftKey > 0 && !previousImeVisible
        // Resize following starts when input expands, or when the IME appears while input is
        // expanded and following is not already on.
        if (isEnteringInputResize || (imeVisibleDuringInputResize && !followsBottomDuringInputResize)) {
            val shouldFollowBottom =
                keepAtBottomOnInputResize &&
                    messageWindowKind == ChatMessageWindowKind.Main &&
                    messages.isNotEmpty()
            followsBottomDuringInputResize = shouldFollowBottom
            avoidsInputFromBottom = shouldFollowBottom
            // Latched here and kept for the rest of the resize.
            inputAvoidanceUsesShortList = isShortMessageList
            inputAvoidanceLayoutResolved = hasMeasuredMessageList
            if (followsBottomDuringInputResize) {
                followsBottom = true
            }
        } else if (inputCollapsedWithoutImeSync) {
            // Collapsing restores the bottom only if the resize was following it in the Main
            // window; the resize flags are then cleared.
            val shouldRestoreBottomAfterCollapse =
                shouldRestoreChatMessageListBottomAfterInputCollapse(
                    inputExpanded = inputExpanded,
                    inputAvoidanceSettled = true,
                    followsBottomDuringInputResize = followsBottomDuringInputResize,
                    messageWindowKind = messageWindowKind,
                )
            if (shouldRestoreBottomAfterCollapse) {
                followsBottom = true
                listState.requestScrollToItem(bottomScrollIndex)
            }
            followsBottomDuringInputResize = false
            avoidsInputFromBottom = false
            inputAvoidanceLayoutResolved = false
        }
        // Saved after both branches so the next run sees edges against this run's values.
        previousInputExpanded = inputExpanded
        previousImeVisible = inputViewportShiftKey > 0
    }
    // Resolves the latched short-list flag on the first measurement after avoidance starts.
    LaunchedEffect(avoidsInputFromBottom, hasMeasuredMessageList, inputAvoidanceLayoutResolved) {
        if (
            avoidsInputFromBottom &&
            hasMeasuredMessageList &&
            !inputAvoidanceLayoutResolved
        ) {
            inputAvoidanceUsesShortList = isShortMessageList
            inputAvoidanceLayoutResolved = true
        }
    }
    // In synchronized, short-list avoidance, each spacer or index change during a Main-window
    // resize asks for the bottom again.
    LaunchedEffect(bottomSpacerHeight, bottomScrollIndex, messageWindowKind) {
        if (
            synchronizedInputAvoidance &&
            followsBottomDuringInputResize &&
            avoidsInputFromBottom &&
            inputAvoidanceUsesShortList &&
            messageWindowKind == ChatMessageWindowKind.Main
        ) {
            listState.requestScrollToItem(bottomScrollIndex)
        }
    }
    TrackChatInputResizeBottom(
        enabled = followsBottomDuringInputResize &&
            messageWindowKind == ChatMessageWindowKind.Main,
        listState = listState,
        bottomScrollIndex = bottomScrollIndex,
    )

    // Looked up again only when the target id or render items change.
    val messageListTarget = remember(targetMessageId, renderItems) {
        renderItems.ChatMessageListTarget(targetMessageId)
    }
    LaunchedEffect(
        targetMessageId,
        messageListTarget,
        isLoadingPrevious,
        isMessageProjectionPending,
        hasSourceTargetMessage,
        hasPublishedSourceTargetMessage,
        isInitialLoadRunning,
    ) {
        val target = targetMessageId ?: return@LaunchedEffect
        // With no matching item, missing is reported and the target consumed only when
        // shouldReportMissingChatMessageTarget allows it; a blank id counts as not loaded.
        if (messageListTarget == null) {
            if (
                shouldReportMissingChatMessageTarget(
                    targetMessageLoaded = target.isNotBlank(),
                    missingReported = false,
                    isLoadingPrevious = isLoadingPrevious,
                    isMessageProjectionPending = isMessageProjectionPending,
                    hasSourceTargetMessage = hasSourceTargetMessage,
                    hasPublishedSourceTargetMessage = hasPublishedSourceTargetMessage,
                    isInitialLoadRunning = isInitialLoadRunning,
                )
            ) {
                onTargetMessageMissing()
                onTargetMessageConsumed()
            }
            return@LaunchedEffect
        }
        // Locating the target re-arms previous-page loading; a target that needs relocation inside
        // its item is left unconsumed.
        listState.scrollToItem(messageListTarget.itemIndex)
        canRequestPreviousPage = true
        if (!messageListTarget.requiresInnerRelocation) {
            onTargetMessageConsumed()
        }
    }
    LaunchedEffect(pendingMentionAction, messages) {
        val action = pendingMentionAction ?: return@LaunchedEffect
        // The action is dropped unless messages is a ChatMessageWindow of the action's session.
        if ((messages as? ChatMessageWindow)?.sessionId != action.sessionId.value) {
            pendingMentionAction = null
            return@LaunchedEffect
        }
        val targetIndex = renderItems.indexOfFirst { item ->
            item.sourceMessages.any { message ->
                message.id.value == action.messageId || message.localId == action.messageId
            }
        }
        // Not found yet: the action stays pending and is tried again when messages change.
        if (targetIndex < 0) {
            return@LaunchedEffect
        }
        try {
            listState.animateScrollToItem(targetIndex)
            consumeLocatedMention(messages, action, reporter)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            reporter?.reportFailureSafely(
                operation = ChatTechnicalOperation.LocateMention,
                error = exception,
                source = "scroll",
            )
        }
        // Reached after success or a reported failure, so each found mention is tried once.
        pendingMentionAction = null
    }

    // Arguments are positional and follow the field order of ChatMessageListScrollState.
    return ChatMessageListScrollState(
        listState,
        isAtBottom,
        shouldRestoreTargetHeader &&
            isNearTop &&
            isAtOldestPage &&
            !isRefreshing &&
            !isLoadingPrevious,
        bottomSpacerHeight,
        inputAvoidance.translationHeight,
        bottomScrollIndex,
        { action -> pendingMentionAction = action },
        {
            // recordUserScroll: marks that the user scrolled, which permits one more previous-page
            // request.
            shouldRestoreTargetHeader = true
            canRequestPreviousPage = true
        },
        {
            // suspendBottomFollow: ends both kinds of bottom following; the next settled scroll
            // can turn following back on.
            followsBottom = false
            followsBottomDuringInputResize = false
        },
        {
            // Re-follows the bottom and drops every pending page-load anchor.
            followsBottom = true
            // Resize following and avoidance match whether input is expanded right now.
            followsBottomDuringInputResize = inputExpanded
            avoidsInputFromBottom = inputExpanded
            inputAvoidanceUsesShortList = isShortMessageList
            inputAvoidanceLayoutResolved = hasMeasuredMessageList
            // Clearing this makes the structure effect run the first-positioning path again.
            didInitialScroll = false
            anchorKey = null
            isWaitingForPreviousPageLoad = false
            nextAnchorKey = null
            nextLoadMessageKeysBeforeRequest = emptyList()
            isWaitingForNextPageLoad = false
        },
    )
}

/**
 * True only when input is collapsed, avoidance has settled, the resize was following the bottom
 * and the window is Main.
 */
internal fun shouldRestoreChatMessageListBottomAfterInputCollapse(
    inputExpanded: Boolean,
    inputAvoidanceSettled: Boolean,
    followsBottomDuringInputResize: Boolean,
    messageWindowKind: ChatMessageWindowKind,
): Boolean =
    !inputExpanded &&
        inputAvoidanceSettled &&
        followsBottomDuringInputResize &&
        messageWindowKind == ChatMessageWindowKind.Main
