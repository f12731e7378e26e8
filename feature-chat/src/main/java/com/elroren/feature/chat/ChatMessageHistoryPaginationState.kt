/*
 * Decides when the chat list should ask for older messages and when the history-start content
 * shows. The remembered derived state maps the list's scroll and loading flags onto
 * shouldLoadPreviousChatMessages. Two plain predicates read ChatUiState: one shows the start
 * content for an empty history, the other for a short, fully loaded one.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ConversationKind

/**
 * Inclusive cap for the cached variant: 50 messages still qualifies, 51 does not.
 */
private const val MaxCachedNewTaskMessageCount = 50

/**
 * A request waits while a refresh runs. The user has scrolled once the target header is asked to
 * be restored, and the oldest page both ends loading and confirms the history start.
 */
@Composable
fun rememberShouldLoadPreviousChatMessages(
    didInitialScroll: Boolean,
    targetMessageId: String?,
    canRequest: Boolean,
    hasMessages: Boolean,
    isRefreshing: Boolean,
    isAtOldestPage: Boolean,
    shouldRestoreTargetHeader: Boolean,
    isLoadingPrevious: Boolean,
    isNearPreviousPage: Boolean,
    messageWindowKind: ChatMessageWindowKind,
): State<Boolean> = remember(
    didInitialScroll,
    targetMessageId,
    canRequest,
    hasMessages,
    isRefreshing,
    isAtOldestPage,
    shouldRestoreTargetHeader,
    isLoadingPrevious,
    isNearPreviousPage,
    messageWindowKind,
) {
    // Every parameter is a remember key and the lambda only captures them, so a change in any one
    // rebuilds this derived state with the new values.
    derivedStateOf {
        shouldLoadPreviousChatMessages(
            didInitialScroll = didInitialScroll,
            targetMessageId = targetMessageId,
            loadArmed = canRequest && !isRefreshing,
            hasMessages = hasMessages,
            canLoadPrevious = !isAtOldestPage,
            historyStartConfirmed = isAtOldestPage,
            hasUserScrolled = shouldRestoreTargetHeader,
            isLoadingPrevious = isLoadingPrevious,
            isNearTop = isNearPreviousPage,
            messageWindowKind = messageWindowKind,
        )
    }
}

/**
 * True only for an Agent conversation on the Main window that has finished loading with no initial
 * or window error and no messages; a null conversation fails the first check.
 */
fun shouldShowChatHistoryStartContent(uiState: ChatUiState): Boolean {
    return uiState.conversation?.kind == ConversationKind.Agent &&
        uiState.messageWindowKind == ChatMessageWindowKind.Main &&
        !uiState.isLoading &&
        uiState.initialLoadError == null &&
        uiState.messageWindowErrorMessage == null &&
        uiState.messages.isEmpty()
}

/**
 * Unlike the empty-history check, messages may exist here. The start must be confirmed, no older
 * page may remain, no load of any kind may run, and the caller must report that the user has
 * reached the history start.
 */
fun shouldShowCachedChatHistoryStartContent(
    uiState: ChatUiState,
    hasUserReachedHistoryStart: Boolean,
): Boolean {
    return uiState.conversation?.kind == ConversationKind.Agent &&
        uiState.messageWindowKind == ChatMessageWindowKind.Main &&
        !uiState.isLoading &&
        !uiState.isLoadingPrevious &&
        uiState.initialLoadError == null &&
        uiState.messageWindowErrorMessage == null &&
        uiState.hasConfirmedHistoryStart &&
        !uiState.canLoadPreviousMessages &&
        uiState.messages.size <= MaxCachedNewTaskMessageCount &&
        hasUserReachedHistoryStart
}
