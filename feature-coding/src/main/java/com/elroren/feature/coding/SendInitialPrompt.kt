package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope

/**
 * 发送首条 prompt。
 * 发送成功后刷新当前消息和会话列表，失败时提示错误；结束后重置发送状态。
 *
 * @param repository builder 接口封装。
 * @param targetProjectId 目标项目 ID。
 * @param targetConversationId 目标会话 ID。
 * @param prompt 首条 prompt 内容。
 * @param projectId 项目 ID。
 * @param scope 协程作用域。
 * @param activeConversationId 当前会话 ID 状态容器。
 * @param messageState 当前消息状态容器。
 * @param olderMessagesLoading 历史消息分页加载状态容器。
 * @param shouldScrollToBottom 是否滚动到底部状态容器。
 * @param versionRestoreSuppressedMessageIds 版本还原抑制的消息 ID 状态容器。
 * @param conversations 会话列表状态容器。
 * @param conversationsLoading 会话列表加载状态容器。
 * @param conversationsError 会话列表错误状态容器。
 * @param userId 当前用户 ID。
 * @param conversationPersistService 会话持久化服务。
 * @param followLatestMessage 是否跟随最新消息。
 * @param deletedConversationNotice 已删除会话提示状态容器。
 * @param readAckInFlightKeys 进行中的已读 key 状态容器。
 * @param currentOnHomeConversationRead 首页会话已读回调。
 * @param currentOnGlobalUnreadRefresh 全局未读刷新回调。
 * @param initialPromptPreviewFailed 首条 prompt 预览失败状态容器。
 * @param sendingMessage 消息发送状态容器。
 */
private suspend fun sendInitialPrompt(
    repository: CodingChatRepository,
    targetProjectId: String,
    targetConversationId: String,
    prompt: List<CodingChatPromptBlock>,
    projectId: String,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    messageState: MutableState<CodingBuilderMessageState>,
    olderMessagesLoading: MutableState<Boolean>,
    shouldScrollToBottom: MutableState<Boolean>,
    versionRestoreSuppressedMessageIds: MutableState<Set<String>>,
    conversations: SnapshotStateList<BuilderConversation>,
    conversationsLoading: MutableState<Boolean>,
    conversationsError: MutableState<String?>,
    userId: String,
    conversationPersistService: CodingConversationPersistService?,
    followLatestMessage: MutableState<Boolean>,
    deletedConversationNotice: MutableState<BuilderDeletedConversationNotice?>,
    readAckInFlightKeys: MutableState<Set<String>>,
    currentOnHomeConversationRead: State<(String) -> Unit>,
    currentOnGlobalUnreadRefresh: State<() -> Unit>,
    initialPromptPreviewFailed: MutableState<Boolean>,
    sendingMessage: MutableState<Boolean>,
) {
    // Both callbacks run inline before the send state is cleared, so the refreshes below start
    // before sendingMessage drops.
    repository.sendInitialPromptMessage(
        targetProjectId,
        targetConversationId,
        prompt
    ).onSuccess {
        // Loads the conversation the prompt was sent to, which may differ from the currently
        // active one.
        refreshMessages(
            projectId = projectId,
            scope = scope,
            activeConversationId = activeConversationId,
            messages = messageState,
            messagesLoading = olderMessagesLoading,
            messageScrollToBottomKey = shouldScrollToBottom,
            repository = repository,
            versionRestoreSuppressedMessageIds = versionRestoreSuppressedMessageIds,
            conversationId = targetConversationId
        )
        // Set after refreshMessages returns, so the scroll request holds whatever that refresh
        // left in the flag.
        shouldScrollToBottom.value = true
        // Re-read so the conversation list reflects the message just sent.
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
    }.onFailure { error ->
        initialPromptPreviewFailed.value = true
        // Falls back to a fixed text when the error carries no message. The preview-failed flag is
        // only ever set here, never cleared.
        CozeToastManager.showError(error.message ?: "消息发送失败")
    }
    // Runs after either branch, so the send state is released on success and on failure.
    sendingMessage.value = false
}
