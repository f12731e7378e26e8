/*
 * Sends a builder prompt either straight through the repository or into the local message queue,
 * and refreshes UI state after a direct send. It first re-lists the project's conversations to
 * detect that the selected one vanished. In that case it hands off to handleDeletedConversation
 * and returns. Otherwise shouldEnqueueBuilderPrompt picks between queueing and sending. All UI
 * state lives in Compose state holders supplied by the caller, and sendingMessage is cleared on
 * every normal return.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elroren.domain.coding.CodingChatConversation
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope

/**
 * Expects the caller to have set sendingMessage to true. Each exit path shown here sets it back to
 * false, whether the prompt was sent, queued, rejected or dropped because the conversation was
 * deleted.
 */
internal suspend fun sendBuilderPrompt(
    repository: CodingChatRepository,
    projectId: String,
    activeConversationRunning: Boolean,
    messageQueueStore: CodingBuilderMessageQueueStore,
    prompt: List<CodingChatPromptBlock>,
    fromVoice: Boolean,
    activeConversation: BuilderConversation,
    activeConversationId: MutableState<String>,
    conversations: SnapshotStateList<BuilderConversation>,
    scope: CoroutineScope,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    followLatestMessage: MutableState<Boolean>,
    messageState: MutableState<CodingBuilderMessageState>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<((String) -> Unit)?>,
    currentOnGlobalUnreadRefresh: State<(() -> Unit)?>,
    sendingMessage: MutableState<Boolean>,
    messageQueueState: State<CodingBuilderMessageQueueUiState>,
    productTrackingReporterState: State<CodingProductTrackingReporter?>,
    projectInfo: MutableState<CodingProjectInfo?>,
    olderMessagesLoading: MutableState<Boolean>,
    shouldScrollToBottom: MutableState<Boolean>
) {
    // Captured before the suspending list call, so every later step targets the conversation that
    // was selected when the user pressed send, even if the selection changes meanwhile.
    val conversationId = activeConversationId.value
    // Abort sending when the selected conversation has been deleted meanwhile
    repository.listConversations(projectId).getOrNull()
        ?.map(CodingChatConversation::toBuilderConversation)
        ?.let { latestConversations ->
            missingBuilderConversationNotice(
                selectedConversationId = conversationId,
                latestConversations = latestConversations,
                currentConversations = conversations
            )
        }
        ?.also { notice ->
            if (conversationId == activeConversationId.value) {
                // Runs only while the same conversation is still selected. If the user switched
                // away during the list call, the notice is ignored and the prompt still goes to
                // the captured id. A failed list call yields null and skips this check entirely.
                handleDeletedConversation(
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
                    notice = notice
                )
                sendingMessage.value = false
                // Non-local return from the inline also block ends sendBuilderPrompt itself, so
                // nothing is sent or queued.
                return
            }
        }
    // The decision uses the live queue size and the running flag captured by the caller before
    // this call.
    val enqueue = shouldEnqueueBuilderPrompt(
        activeConversationRunning = activeConversationRunning,
        queuedMessageCount = messageQueueState.value.queue.items.size
    )
    val result = if (enqueue) {
        // Hard cap on queued prompts. With 19 items the prompt is enqueued and the queue reaches
        // 20; with 20 the failure is surfaced through the toast below.
        if (messageQueueState.value.queue.items.size >= 20) {
            Result.failure(IllegalStateException("消息队列最多支持 20 条消息"))
        } else {
            // Dispatching is synchronous here, so an enqueued prompt counts as success immediately
            // even though it has not reached the server.
            messageQueueStore.dispatch(CodingBuilderMessageQueueIntent.Enqueue(prompt, fromVoice))
            Result.success(Unit)
        }
    } else {
        repository.sendPromptMessage(
            projectId = projectId,
            conversationId = conversationId,
            prompt = prompt,
            mode = activeConversation.settings.mode
        )
    }
    // Tracking and refreshes happen only for a direct send that succeeded. Queued prompts and
    // failures skip them.
    if (result.isSuccess && !enqueue) {
        safeReport(
            productTrackingReporterState.value,
            codingQuerySubmitEvent(
                projectId = projectId,
                projectType = projectInfo.value?.type,
                fromVoice = fromVoice
            )
        )
        // Passes the captured id as the expected conversation alongside the live selection state,
        // so the refresh can tell whether the selection moved since the send.
        refreshMessages(
            projectId = projectId,
            scope = scope,
            conversationId = activeConversationId,
            messages = messageState,
            messagesLoading = olderMessagesLoading,
            messageScrollToBottomKey = shouldScrollToBottom,
            repository = repository,
            versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
            expectedConversationId = conversationId
        )
        // Set after refreshMessages returns, so the view is asked to jump to the newest message
        // once the reload has been issued.
        shouldScrollToBottom.value = true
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
    // One toast path for both a full queue and a repository failure. It falls back to a fixed text
    // when the exception carries no message.
    result.exceptionOrNull()?.let { error ->
        CozeToastManager.showError(error.message ?: "消息发送失败")
    }
    sendingMessage.value = false
}
