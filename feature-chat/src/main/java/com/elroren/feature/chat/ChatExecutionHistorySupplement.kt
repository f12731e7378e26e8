/*
 * Decides whether the chat screen should fetch another older page when the loaded raw messages
 * produce no visible render items. The window-state builder condenses messages and render items
 * into counts, a scope key and a change signature. The wrapper overload folds scroll and target
 * conditions into an input, and the pure predicate checks that input against the page and message
 * caps. After each fetch the caller records the signature, and the remembered state starts over
 * whenever the scope key changes.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.conversation.MessageSender

/**
 * Upper bound on supplement fetches per scope, compared against tracker.pagesLoaded.
 */
internal const val ChatExecutionHistoryMaxSupplementPages = 3

/**
 * Once this many raw messages are loaded, no further supplement fetch is requested.
 */
internal const val ChatExecutionHistoryMaxRawMessages = 300

internal fun chatExecutionHistoryWindowState(
    messages: List<ChatMessage>,
    renderItems: List<ChatMessageRenderItem>,
    conversation: ConversationSummary?,
    conversationKind: ConversationKind?,
    projectionComplete: Boolean = true,
): ChatExecutionHistoryWindowState {
    val firstMessage = messages.firstOrNull()
    val lastMessage = messages.lastOrNull()
    return ChatExecutionHistoryWindowState(
        scopeKey = listOf(
            conversation?.id?.value ?: firstMessage?.sessionId?.value.orEmpty(),
            conversationKind?.name.orEmpty(),
            firstMessage?.conversationId?.value.orEmpty(),
        ).joinToString(":"),
        hasProjectedTurns = renderItems.any { it.executionTurn != null },
        visibleItemCount = renderItems.size,
        rawMessageCount = messages.size,
        oldestBoundaryComplete = firstMessage?.sender == MessageSender.User,
        signature = listOf(
            firstMessage?.stableListKey().orEmpty(),
            lastMessage?.stableListKey().orEmpty(),
            messages.size.toString(),
            renderItems.size.toString(),
        ).joinToString(":"),
        projectionComplete = projectionComplete,
    )
}

internal fun shouldSupplementChatExecutionHistory(
    windowState: ChatExecutionHistoryWindowState,
    didInitialScroll: Boolean,
    targetMessageId: String?,
    canLoadPrevious: Boolean,
    isLoadingPrevious: Boolean,
    tracker: ChatExecutionHistorySupplementTracker,
): Boolean {
    // With raw messages but no visible items there is nothing to scroll to, so a missing initial
    // scroll must not block loading.
    val initialPositionReady = didInitialScroll ||
        (windowState.rawMessageCount > 0 && windowState.visibleItemCount == 0)
    // A pending target message clears both hasProjectedTurns and hasMore, so older pages are not
    // loaded while that message is targeted.
    return shouldSupplementChatExecutionHistory(
        ChatExecutionHistorySupplementInput(
            hasProjectedTurns = windowState.hasProjectedTurns && targetMessageId == null && initialPositionReady,
            visibleItemCount = windowState.visibleItemCount,
            rawMessageCount = windowState.rawMessageCount,
            oldestBoundaryComplete = windowState.oldestBoundaryComplete,
            hasMore = canLoadPrevious && targetMessageId == null && initialPositionReady,
            isLoading = isLoadingPrevious,
            pagesLoaded = tracker.pagesLoaded,
            currentSignature = windowState.signature,
            previousSignature = tracker.previousSignature,
            projectionComplete = windowState.projectionComplete,
        ),
    )
}

internal fun shouldSupplementChatExecutionHistory(
    input: ChatExecutionHistorySupplementInput,
): Boolean {
    // Raw messages exist but none of them produced a visible item.
    val projectionOnlyTail = input.rawMessageCount > 0 && input.visibleItemCount == 0
    // Example: 40 raw messages, 0 visible, more available, idle, 2 pages loaded and a new
    // signature gives true; with 3 pages loaded, or with the signature recorded last time, it
    // gives false.
    return input.projectionComplete &&
        projectionOnlyTail &&
        input.hasMore &&
        !input.isLoading &&
        input.pagesLoaded < ChatExecutionHistoryMaxSupplementPages &&
        input.rawMessageCount < ChatExecutionHistoryMaxRawMessages &&
        input.currentSignature != input.previousSignature
}

/**
 * Keyed on scopeKey, so a new scope key builds a fresh state with zero pages and no signature.
 */
@Composable
internal fun rememberChatExecutionHistorySupplementState(
    scopeKey: String,
): ChatExecutionHistorySupplementState = remember(scopeKey) {
    ChatExecutionHistorySupplementState()
}
