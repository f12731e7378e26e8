package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.launch

// Screen helpers: starting the preview sandbox, loading the newest chat messages, and paging in older ones.
private fun initPreviewSandbox(
    projectId: String,
    scope: kotlinx.coroutines.CoroutineScope,
    status: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    repository: CodingProjectRepository,
    diagnosticLogger: (String) -> Unit,
    previewServerUrl: MutableState<String>,
    scaleUpRequired: MutableState<Boolean>,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    projectType: CodingProjectType,
    routes: MutableState<List<String>>
) {
    // A blank project id fails right away, without any network request.
    if (projectId.isBlank()) {
        setStatus(status, PreviewServerStatus.Error)
        setStatusError(statusError, "项目 ID 为空")
        return
    }
    scope.launch {
        repository.initPreviewSandbox(projectId)
            .onSuccess { sandbox ->
                setPreviewServerUrl(previewServerUrl, buildPreviewServerUrl(sandbox.projectHost, sandbox.token))
                // Only whether each sandbox field is non-blank is logged, never the host, token or
                // URL values.
                diagnosticLogger(
                    "phase=init_sandbox_success projectId=$projectId " +
                        "projectHostPresent=${sandbox.projectHost.isNotBlank()} " +
                        "tokenPresent=${sandbox.token.isNotBlank()} " +
                        "wsUrlPresent=${sandbox.wsUrl.isNotBlank()} " +
                        "previewServerUrlPresent=${getPreviewServerUrl(previewServerUrl).isNotBlank()}",
                )
                // The preview status is checked only after the sandbox URL has been set.
                refreshPreviewStatus(
                    scope = scope,
                    projectId = projectId,
                    repository = repository,
                    status = status,
                    statusError = statusError,
                    scaleUpRequired = scaleUpRequired,
                    diagnosticLogger = diagnosticLogger,
                    activePreviewRoute = activePreviewRoute,
                    iframeRoute = iframeRoute,
                    previewWebReopenKey = previewWebReopenKey,
                    projectType = projectType,
                    routes = routes,
                )
            }
            .onFailure { error ->
                val message = previewFailureMessageOrThrow(error, "预览沙箱初始化失败")
                setStatus(status, PreviewServerStatus.Error)
                setStatusError(statusError, message)
                diagnosticLogger(
                    "phase=init_sandbox_failed projectId=$projectId " +
                        "errorType=${error::class.simpleName} hasMessage=${!getStatusError(statusError).isNullOrBlank()}",
                )
                CozeToastManager.showError(message)
            }
    }
}

/**
 * Reloads the newest page of messages for the conversation.
 */
fun refreshMessages(
    projectId: String,
    scope: kotlinx.coroutines.CoroutineScope,
    messagesLoading: MutableState<Boolean>,
    messagesError: MutableState<String?>,
    messagesHasMore: MutableState<Boolean>,
    messagesBeforeCursor: MutableState<String?>,
    repository: CodingChatRepository,
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<CodingChatMessage>,
    messageScrollToBottomKey: MutableState<Int>,
    conversationId: String
) {
    if (projectId.isBlank() || conversationId.isBlank()) return
    setMessagesLoading(messagesLoading, true)
    setMessagesError(messagesError, null)
    // Pagination state is reset before the request, so an older-page load cannot start from a
    // stale cursor while the refresh runs.
    setMessagesHasMore(messagesHasMore, false)
    setMessagesBeforeCursor(messagesBeforeCursor, null)
    scope.launch {
        repository.listMessagePage(
            projectId = projectId,
            conversationId = conversationId,
            pageSize = 20,
        )
            .onSuccess { page ->
                messages.clear()
                messages.addAll(page.messages)
                setMessagesHasMore(messagesHasMore, page.hasMore)
                setMessagesBeforeCursor(messagesBeforeCursor, page.beforeCursor)
                // Incrementing the key asks the list to scroll to the newest message after a
                // reload.
                setMessageScrollToBottomKey(messageScrollToBottomKey, getMessageScrollToBottomKey(messageScrollToBottomKey) + 1)
            }
            .onFailure { error ->
                setMessagesError(messagesError, previewFailureMessageOrThrow(error, "消息加载失败"))
            }
        setMessagesLoading(messagesLoading, false)
    }
}

private fun loadOlderMessages(
    projectId: String,
    activeConversationId: String,
    listState: androidx.compose.foundation.lazy.LazyListState,
    scope: kotlinx.coroutines.CoroutineScope,
    messagesBeforeCursor: MutableState<String?>,
    messagesLoading: MutableState<Boolean>,
    olderMessagesLoading: MutableState<Boolean>,
    messagesHasMore: MutableState<Boolean>,
    repository: CodingChatRepository,
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<CodingChatMessage>
) {
    val before = getMessagesBeforeCursor(messagesBeforeCursor).orEmpty()
    // A refresh clears the cursor to null, so no older page is requested until the refreshed
    // newest page supplies a fresh cursor.
    if (projectId.isBlank() || activeConversationId.isBlank() || before.isBlank()) return
    // Waits while a refresh or another older-page load is running, and stops once the server
    // reports no more pages.
    if (isMessagesLoading(messagesLoading) || isOlderMessagesLoading(olderMessagesLoading) || !getMessagesHasMore(messagesHasMore)) return
    setOlderMessagesLoading(olderMessagesLoading, true)
    // Captured before the launch, so the anchor reflects what was on screen before any messages
    // are prepended.
    val firstVisibleIndex = listState.firstVisibleItemIndex
    val firstVisibleOffset = listState.firstVisibleItemScrollOffset
    scope.launch {
        repository.listMessagePage(
            projectId = projectId,
            conversationId = activeConversationId,
            beforeId = before,
            pageSize = 20,
        )
            .onSuccess { page ->
                val existingIds = messages.map { message -> message.id }.toHashSet()
                // Skips ids already in the list so overlapping pages add no duplicates; only these
                // new items count toward the scroll shift.
                val olderOnly = page.messages.filterNot { message -> message.id in existingIds }
                messages.addAll(0, olderOnly)
                setMessagesHasMore(messagesHasMore, page.hasMore)
                setMessagesBeforeCursor(messagesBeforeCursor, page.beforeCursor)
                // Keep the previously visible item in place after prepending
                if (olderOnly.isNotEmpty()) {
                    // Shifts the anchor by the number of prepended items, so the same message
                    // stays under the viewport. If index 3 was first visible and 20 new messages
                    // arrive, the list scrolls to index 23 with the same pixel offset.
                    listState.scrollToItem(firstVisibleIndex + olderOnly.size, firstVisibleOffset)
                }
            }
            .onFailure { error ->
                CozeToastManager.showError(previewFailureMessageOrThrow(error, "加载更早消息失败"))
            }
        setOlderMessagesLoading(olderMessagesLoading, false)
    }
}
