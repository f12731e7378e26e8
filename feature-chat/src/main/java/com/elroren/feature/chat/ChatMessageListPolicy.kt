/*
 * Pure decision functions that the chat message list calls to decide whether it sits at the
 * bottom, follows the bottom as content arrives, runs or resets its initial scroll, loads older
 * history, and follows a newly sent message. Most of them require the Main window kind and a blank
 * target message id, so a Back window or a jump to a specific message turns off automatic
 * bottom-following. They hold no state, so callers pass fresh flags from scroll and loading state
 * on each call.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.MessageSender

internal fun isChatMessageListAtBottom(
    totalItemsCount: Int,
    lastVisibleItemIndex: Int?,
    lastVisibleItemEndOffset: Int?,
    viewportEndOffset: Int,
    thresholdPx: Int,
): Boolean {
    // An empty list counts as being at the bottom, so an empty chat starts out following.
    if (totalItemsCount == 0) return true
    // A null index, meaning nothing is visible, or any index other than the last item means the
    // list is not at the bottom.
    if (lastVisibleItemIndex != totalItemsCount - 1) return false
    val endOffset = lastVisibleItemEndOffset ?: return false
    // Example: the last item ends at 1010, the viewport ends at 1000 and the threshold is 16, so
    // the overshoot of 10 is at most 16 and the list is at the bottom. A negative threshold counts
    // as zero.
    return endOffset - viewportEndOffset <= thresholdPx.coerceAtLeast(0)
}

/**
 * Only a fresh Main window with no saved viewport and no target message starts pinned to the
 * bottom.
 */
internal fun initialChatMessageListFollowsBottom(
    messageWindowKind: ChatMessageWindowKind,
    initialViewportPosition: ChatViewportSnapshot?,
    targetMessageId: String?,
): Boolean =
    messageWindowKind == ChatMessageWindowKind.Main &&
        initialViewportPosition == null &&
        targetMessageId.isNullOrBlank()

/**
 * A null previous key, as on first use, never resets, and a pending target message suppresses the
 * reset.
 */
internal fun shouldResetChatMessageInitialScroll(
    previousScopeKey: String?,
    currentScopeKey: String,
    targetMessageId: String?,
): Boolean = previousScopeKey != null && previousScopeKey != currentScopeKey && targetMessageId.isNullOrBlank()

/**
 * Null is passed as the viewport so a saved position does not block this. The bottom index must be
 * a real item index, so with 5 items index 4 passes and index 5 does not.
 */
internal fun shouldConsumeInitialChatMessageBottomScroll(
    messageWindowKind: ChatMessageWindowKind,
    targetMessageId: String?,
    hasMessages: Boolean,
    hasMeasuredMessageList: Boolean,
    totalItemsCount: Int,
    bottomScrollIndex: Int,
): Boolean =
    initialChatMessageListFollowsBottom(
        messageWindowKind = messageWindowKind,
        initialViewportPosition = null,
        targetMessageId = targetMessageId,
    ) &&
        hasMessages &&
        hasMeasuredMessageList &&
        totalItemsCount > bottomScrollIndex

internal fun shouldKeepChatMessageListAtBottom(
    messageWindowKind: ChatMessageWindowKind,
    didInitialScroll: Boolean,
    followsBottom: Boolean,
    hasMessages: Boolean,
): Boolean =
    messageWindowKind == ChatMessageWindowKind.Main &&
        didInitialScroll &&
        followsBottom &&
        hasMessages

/**
 * A list that was following keeps following while output streams, even when it is not physically
 * at the bottom at that moment.
 */
internal fun settledChatMessageListFollowsBottom(
    messageWindowKind: ChatMessageWindowKind,
    targetMessageId: String?,
    wasFollowingBottom: Boolean,
    isPhysicallyAtBottom: Boolean,
    isOutputStreaming: Boolean,
): Boolean =
    messageWindowKind == ChatMessageWindowKind.Main &&
        targetMessageId.isNullOrBlank() &&
        (isPhysicallyAtBottom || (wasFollowingBottom && isOutputStreaming))

internal fun chatMessageListPresentedAtBottom(
    messageWindowKind: ChatMessageWindowKind,
    isPhysicallyAtBottom: Boolean,
    isStreaming: Boolean,
    followsBottom: Boolean,
): Boolean =
    messageWindowKind == ChatMessageWindowKind.Main &&
        (isPhysicallyAtBottom || (isStreaming && followsBottom))

internal fun shouldSwitchChatScrollToMain(messageWindowKind: ChatMessageWindowKind): Boolean =
    messageWindowKind == ChatMessageWindowKind.Back

/**
 * If canLoadPrevious is true, the list must have messages. If it is false, loading still proceeds
 * as long as the start of history is not confirmed, whether or not there are messages.
 */
internal fun shouldLoadPreviousChatMessages(
    didInitialScroll: Boolean,
    targetMessageId: String?,
    loadArmed: Boolean,
    hasMessages: Boolean,
    canLoadPrevious: Boolean,
    historyStartConfirmed: Boolean,
    hasUserScrolled: Boolean,
    isLoadingPrevious: Boolean,
    isNearTop: Boolean,
    messageWindowKind: ChatMessageWindowKind,
): Boolean =
    didInitialScroll &&
        targetMessageId.isNullOrBlank() &&
        loadArmed &&
        (hasMessages || !canLoadPrevious) &&
        hasUserScrolled &&
        messageWindowKind == ChatMessageWindowKind.Main &&
        (canLoadPrevious || !historyStartConfirmed) &&
        !isLoadingPrevious &&
        isNearTop

/**
 * Fires only when the trailing key changes to a user message with a nonblank local id.
 */
internal fun shouldFollowNewOutgoingChatMessage(
    messageWindowKind: ChatMessageWindowKind,
    didInitialScroll: Boolean,
    previousTrailingMessageKey: String?,
    trailingMessageKey: String?,
    trailingMessageSender: MessageSender?,
    trailingMessageLocalId: String?,
): Boolean =
    messageWindowKind == ChatMessageWindowKind.Main &&
        didInitialScroll &&
        trailingMessageKey != null &&
        trailingMessageKey != previousTrailingMessageKey &&
        trailingMessageSender == MessageSender.User &&
        !trailingMessageLocalId.isNullOrBlank()

/**
 * A message matches by its id value or by its local id. Indices past the end of the list are
 * skipped, and a blank target is never visible.
 */
internal fun isChatMessageVisible(
    messages: List<ChatMessage>,
    visibleItemIndices: List<Int>,
    targetMessageId: String,
): Boolean {
    if (targetMessageId.isBlank()) return false
    return visibleItemIndices.any { index ->
        val message = messages.getOrNull(index) ?: return@any false
        message.id.value == targetMessageId || message.localId == targetMessageId
    }
}

internal fun chatA2uiReadonlyMode(
    isSharingMode: Boolean,
    isReportMode: Boolean,
    isSelectingForProject: Boolean,
): Boolean = isSharingMode || isReportMode || isSelectingForProject

internal fun shouldRestorePreviousChatMessageAnchor(isScrollInProgress: Boolean): Boolean = !isScrollInProgress
