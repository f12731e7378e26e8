/*
 * Stops the running generation in the active conversation and resynchronises the message and
 * conversation views afterwards. If prompts are waiting, it pauses the message queue before asking
 * the repository to cancel. Only a successful cancel triggers refreshMessages and
 * refreshConversations, which share the same Compose state holders as the send path. A failed
 * cancel only shows an error toast, and no loading or sending flag is touched here.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope

internal suspend fun stopBuilderGeneration(
    messageQueueStore: CodingBuilderMessageQueueStore,
    repository: CodingChatRepository,
    projectId: String,
    messageQueueState: State<CodingBuilderMessageQueueUiState>,
    activeConversationId: MutableState<String>,
    scope: CoroutineScope,
    messageState: MutableState<CodingBuilderMessageState>,
    olderMessagesLoading: MutableState<Boolean>,
    shouldScrollToBottom: MutableState<Boolean>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    conversations: SnapshotStateList<BuilderConversation>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    followLatestMessage: MutableState<Boolean>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>
) {
    // The pause is dispatched only when the queue holds items, and before the cancel request
    // suspends.
    if (messageQueueState.value.queue.items.isNotEmpty()) {
        messageQueueStore.dispatch(CodingBuilderMessageQueueIntent.Pause)
    }
    // Read once before the cancel request, so the cancel targets the conversation selected at the
    // moment stop was pressed.
    val conversationId = activeConversationId.value
    repository.cancelMessage(projectId = projectId, conversationId = conversationId).also { result ->
        if (result.isSuccess) {
            // Read again after cancelMessage has suspended. If the user switched conversations in
            // between, the refresh is checked against the new selection rather than the one that
            // was cancelled.
            val selectedConversationId = activeConversationId.value
            refreshMessages(
                projectId = projectId,
                scope = scope,
                conversationId = activeConversationId,
                messages = messageState,
                messagesLoading = olderMessagesLoading,
                messageScrollToBottomKey = shouldScrollToBottom,
                repository = repository,
                versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
                expectedConversationId = selectedConversationId
            )
            // Refreshes the conversation list too, with the same holders and callbacks as after a
            // send, so the list reflects the stopped state.
            refreshConversations(
                projectId = projectId,
                conversations = conversations,
                scope = scope,
                activeConversationId = activeConversationId,
                conversationsLoading = conversationsLoading,
                conversationsError = conversationsError,
                repository = repository,
                userId = userId,
                conversationPersistService = conversationPersistService,
                versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
                followLatestMessage = followLatestMessage,
                messageState = messageState,
                deletedConversationNotice = deletedConversationNotice,
                readAckInFlightKeys = readAckInFlightKeys,
                currentOnHomeConversationRead = currentOnHomeConversationRead,
                currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefresh
            )
        }
    }.exceptionOrNull()?.let { error ->
        CozeToastManager.showError(error.message ?: "停止生成失败")
    }
}
