/*
 * Opens a do-similar flow: run resolves the default conversation id through the repository, then
 * calls onOpenDoSimilar with that id, the input text as it is at run time and the task files
 * converted to attachments.
 */
package com.elroren.feature.share

import androidx.compose.runtime.MutableState

import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.share.ShareTaskFile
import com.elroren.domain.share.ShareTaskRepository

class ShareTaskDoSimilarJob(
    private val repository: ShareTaskRepository,
    private val doSimilarTechnicalReporter: ShareTaskDoSimilarTechnicalReporter,
    private val onOpenDoSimilar: (String, String, List<MessageAttachment>) -> Unit,
    private val doSimilarFiles: List<ShareTaskFile>,
    private val input: MutableState<String>,
    private val doSimilarLoading: MutableState<Boolean>,
) {
    suspend fun run() {
        resolveShareTaskDoSimilarConversation(
            resolve = repository::getDefaultConversationId,
            reporter = doSimilarTechnicalReporter,
        ).onSuccess { conversationId ->
            onOpenDoSimilar(
                conversationId,
                input.value,
                doSimilarFiles.toMessageAttachments(),
            )
        }.onFailure { error ->
            ShareToastManager.showError(error.message ?: "未找到可用 Agent")
        }
        // Cleared after either outcome; a failure first shows its message, or fallback text when
        // the message is null, as an error toast.
        doSimilarLoading.value = false
    }
}
