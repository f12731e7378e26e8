/*
 * Asks the repository to regenerate one chat message in the active conversation, reusing that
 * message's content. When the request succeeds it flags the view to scroll to the bottom, then
 * reloads the messages and the conversation list, passing in the caller's shared Compose states.
 * When it fails it only shows an error toast and leaves every state untouched, including loading
 * and error flags. Messages are refreshed before conversations, and both calls share the same
 * active-id state and version-restore suppression set.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun regenerateBuilderMessage(
    repository: CodingChatRepository,
    projectId: String,
    rawMessageId: String,
    message: CodingChatMessage,
    activeConversationId: MutableState<String>,
    shouldScrollToBottom: MutableState<Boolean>,
    scope: CoroutineScope,
    messageState: MutableState<CodingBuilderMessageState>,
    olderMessagesLoading: MutableState<Boolean>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    conversations: SnapshotStateList<BuilderConversation>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    followLatestMessage: MutableState<Boolean>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<(String) -> Unit>,
    currentOnGlobalUnreadRefresh: State<() -> Unit>,
) {
    // The conversation id is read when the request starts, and the raw message id selects which
    // message is regenerated, while message.content supplies its text.
    repository
        .regenerateMessage(
            projectId = projectId,
            conversationId = activeConversationId.value,
            rawMessageId = rawMessageId,
            content = message.content,
        ).onSuccess {
            // This is set before the refresh, and the same state is handed to refreshMessages as
            // its scroll key.
            shouldScrollToBottom.value = true
            // The fallback id reads activeConversationId.value again after the suspending request
            // returns. If the user switched conversations in the meantime, it can differ from the
            // id used for the regeneration request.
            refreshMessages(
                projectId = projectId,
                scope = scope,
                conversationId = activeConversationId,
                messages = messageState,
                messagesLoading = olderMessagesLoading,
                messageScrollToBottomKey = shouldScrollToBottom,
                repository = repository,
                versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
                fallbackConversationId = activeConversationId.value,
            )
            // The conversation list is reloaded after a successful regeneration. The read-ack keys
            // and the home and global unread callbacks are passed through so that this refresh can
            // act on them.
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
                currentOnGlobalUnreadRefresh = currentOnGlobalUnreadRefresh,
            )
        }.onFailure { error ->
            CozeToastManager.showError(error.message ?: "重新生成失败")
        }
}
