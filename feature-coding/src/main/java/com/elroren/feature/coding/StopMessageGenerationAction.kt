/*
 * Cancels the message being generated in the active conversation. After a successful cancel it
 * reloads the message list, and on failure it shows an error toast.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elroren.domain.coding.CodingChatMessage
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope

/**
 * Keeps its own scope alongside the loading, error, paging and scroll-key states, because
 * refreshMessages needs all of them to rebuild the list.
 */
internal class StopMessageGenerationAction(
    private val repository: CodingChatRepository,
    private val projectId: String,
    private val activeConversationId: String,
    private val scope: CoroutineScope,
    private val messagesLoading: MutableState<Boolean>,
    private val messagesError: MutableState<String?>,
    private val messagesHasMore: MutableState<Boolean>,
    private val messagesBeforeCursor: MutableState<String?>,
    private val messages: SnapshotStateList<CodingChatMessage>,
    private val messageScrollToBottomKey: MutableState<Int>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The actionScope argument is not used; the refresh is started with the stored scope instead.
     */
    override suspend fun invoke(actionScope: CoroutineScope) {
        val result = repository.cancelMessage(projectId, activeConversationId)
        // The list is reloaded only when the cancel succeeded, so a failed cancel leaves the shown
        // messages as they were.
        if (result.isSuccess) {
            refreshMessages(
                projectId = projectId,
                scope = scope,
                messagesLoading = messagesLoading,
                messagesError = messagesError,
                messagesHasMore = messagesHasMore,
                messagesBeforeCursor = messagesBeforeCursor,
                repository = repository,
                messages = messages,
                messageScrollToBottomKey = messageScrollToBottomKey,
                conversationId = activeConversationId
            )
        }
        // Only a failed result has an exception, so a success never shows a toast. On failure the
        // message comes from previewFailureMessageOrThrow, with the fallback text passed in.
        result.exceptionOrNull()?.let { error ->
            CozeToastManager.showError(previewFailureMessageOrThrow(error, "停止生成失败"))
        }
    }
}
