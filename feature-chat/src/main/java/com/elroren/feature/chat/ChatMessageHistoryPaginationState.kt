package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ChatMessageWindowKind
import com.elroren.domain.conversation.ConversationKind

/**
 * Above this many messages, the cached history-start content is not shown.
 */
private const val MaxCachedNewTaskMessageCount = 50

@Composable
fun rememberShouldLoadPreviousChatMessages(
    isLoading: Boolean,
    conversationId: String?,
    isLoadingPrevious: Boolean,
    hasInitialLoadError: Boolean,
    hasMessageWindowError: Boolean,
    hasConfirmedHistoryStart: Boolean,
    canLoadPreviousMessages: Boolean,
    hasMessages: Boolean,
    hasUserReachedHistoryStart: Boolean,
    messageWindowKind: ChatMessageWindowKind,
): State<Boolean> = remember(
    isLoading,
    conversationId,
    isLoadingPrevious,
    hasInitialLoadError,
    hasMessageWindowError,
    hasConfirmedHistoryStart,
    canLoadPreviousMessages,
    hasMessages,
    hasUserReachedHistoryStart,
    messageWindowKind,
) {
    derivedStateOf {
        shouldLoadPreviousChatMessages(
            isLoading = isLoading,
            conversationId = conversationId,
            isLoadingPrevious = isLoadingPrevious,
            hasInitialLoadError = hasInitialLoadError,
            hasMessageWindowError = hasMessageWindowError,
            hasConfirmedHistoryStart = hasConfirmedHistoryStart,
            canLoadPrevious = canLoadPreviousMessages,
            hasMessages = hasMessages,
            hasUserReachedHistoryStart = hasUserReachedHistoryStart,
            messageWindowKind = messageWindowKind,
        )
    }
}

/**
 * True only for an Agent conversation in the Main window that has finished loading, has no errors
 * and has no messages.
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
 * Stricter than the check above: the history start must also be confirmed, with no earlier pages
 * left, no earlier load running, at most 50 messages, and the user at the start.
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
