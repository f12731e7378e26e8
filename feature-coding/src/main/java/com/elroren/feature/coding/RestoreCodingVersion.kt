/*
 * Rolls a project back to an earlier commit, then brings the chat screen in line with it. The
 * restoringVersion flag brackets the whole call. On success, the messages after the restored
 * message are hidden, both in memory and through the persist service. Realtime is reactivated for
 * the active conversation, the pending rollback is cleared, a success toast is shown, and messages
 * and conversations reload through refreshMessages and refreshConversations. On failure, only an
 * error toast is shown, using the error's message or a fixed fallback.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingChatVersion
import com.elroren.domain.coding.CodingCommitHistoryRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends on restoreCommit; scope is not used here directly but is passed on to the refresh
 * helpers.
 */
private suspend fun restoreCodingVersion(
    repository: CodingCommitHistoryRepository,
    projectId: String,
    versionToRestore: CodingChatVersion,
    restoringVersion: MutableState<Boolean>,
    restoredVersionMessage: CodingChatMessage?,
    userId: String,
    conversationPersistService: CodingConversationPersistService?,
    messageState: MutableState<CodingBuilderMessageState>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    activeConversationId: MutableState<String>,
    codingChatRepository: CodingChatRepository,
    rollbackVersion: MutableState<CodingChatVersion?>,
    scope: CoroutineScope,
    olderMessagesLoading: MutableState<Boolean>,
    shouldScrollToBottom: MutableState<Boolean>,
    conversations: SnapshotStateList<BuilderConversation>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    followLatestMessage: MutableState<Boolean>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<(String) -> Unit>,
    currentOnGlobalUnreadRefresh: State<() -> Unit>
) {
    // Raised before the network call so the screen can reflect progress, and lowered at the end
    // whichever way the call turns out.
    restoringVersion.value = true
    repository.restoreCommit(
        projectId = projectId,
        commitId = versionToRestore.commitId,
        null
    ).onSuccess {
        // Skipped when no restored message is given; the commit is still restored and the
        // refreshes below still run.
        restoredVersionMessage?.let { targetMessage ->
            val currentMessages = messageState.value.messages
            val trimmedMessages = trimCodingBuilderMessagesAfterVersionRestore(
                currentMessages,
                targetMessage
            )
            // The tail past the kept count is what gets hidden: with 10 messages and 6 kept, the
            // last 4 are suppressed.
            val suppressedMessages = currentMessages.drop(
                trimmedMessages.size
            )
            // Merged into the existing set, so earlier suppressions stay; blank IDs are dropped
            // and repeated IDs collapse.
            val updatedSuppressedIds = versionRestoreSuppressedMessageIds.value +
                suppressedMessages
                    .map { hidden -> hidden.id }
                    .filter { messageId -> messageId.isNotBlank() }
            // Updated before the message list and before the refreshes below, which take this same
            // state.
            versionRestoreSuppressedMessageIds.value = updatedSuppressedIds
            messageState.value = messageState.value.copy(
                messages = trimmedMessages
            )
            // Persisted only with a user and an active conversation; with no persist service, the
            // in-memory set alone holds the IDs.
            if (userId.isNotBlank() && activeConversationId.value.isNotBlank()) {
                conversationPersistService?.setVersionRestoreSuppressedMessageIds(
                    ids = updatedSuppressedIds,
                    userId = userId,
                    projectId = projectId,
                    conversationId = activeConversationId.value
                )
            }
        }

        // Any failure from activateRealtime is swallowed, so the toast and refreshes still run.
        runCatching {
            if (activeConversationId.value.isNotBlank()) {
                codingChatRepository.activateRealtime(
                    projectId = projectId,
                    conversationId = activeConversationId.value
                )
            }
        }
        rollbackVersion.value = null
        CozeToastManager.showText(message = "回滚成功")
        // Messages reload only for an active conversation, while the conversation list below
        // reloads regardless.
        if (activeConversationId.value.isNotBlank()) {
            refreshMessages(
                projectId = projectId,
                scope = scope,
                activeConversationId = activeConversationId,
                messages = messageState,
                messagesLoading = olderMessagesLoading,
                messageScrollToBottomKey = shouldScrollToBottom,
                repository = codingChatRepository,
                versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
                conversationId = activeConversationId.value
            )
        }
        refreshConversations(
            projectId = projectId,
            conversations = conversations,
            scope = scope,
            activeConversationId = activeConversationId,
            conversationsLoading = conversationsLoading,
            conversationsError = conversationsError,
            repository = codingChatRepository,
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
    }.onFailure { error ->
        CozeToastManager.showError(message = error.message ?: "回滚失败")
    }
    restoringVersion.value = false
}
