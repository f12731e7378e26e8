package com.elroren.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.conversation.ConversationSummary
import java.util.concurrent.CancellationException

internal class ChatProjectCreationState {
  var pending by mutableStateOf<ChatPendingProjectCreation?>(null)
    private set

  var submitting by mutableStateOf(false)
    private set

  fun requestHeader(conversation: ConversationSummary) {
    if (pending != null || submitting) return
    pending = ChatPendingProjectCreation(
      conversation = conversation,
      source = ChatProjectCreationSource.Header,
    )
  }

  fun requestSelectedMessages(
    conversation: ConversationSummary,
    sourceMessageIds: List<String>,
  ) {
    if (pending != null || submitting) return
    pending = ChatPendingProjectCreation(
      conversation = conversation,
      sourceMessageIds = sourceMessageIds,
      source = ChatProjectCreationSource.SelectedMessages,
    )
  }

  fun requestInfoCard(
    conversation: ConversationSummary,
    sourceMessageIds: List<String>,
    initialProjectName: String? = null,
    complete: (Result<Unit>) -> Unit,
  ) {
    // Unlike the other requests, this one is rejected through its callback, not silently.
    if (pending != null || submitting) {
      complete(
        Result.failure(
          IllegalStateException("创建项目面板已打开"),
        ),
      )
      return
    }
    pending = ChatPendingProjectCreation(
      conversation = conversation,
      sourceMessageIds = sourceMessageIds,
      initialProjectName = initialProjectName.chatA2uiInitialProjectName(),
      source = ChatProjectCreationSource.InfoCard,
      complete = complete,
    )
  }

  fun dismiss() {
    // Dismissing mid-submission is ignored; finishSubmission decides what happens to the request.
    if (submitting) return
    // Notifies the request's callback of cancellation so an InfoCard caller still gets a result.
    pending?.complete?.invoke(
      Result.failure(
        CancellationException("已取消创建项目"),
      ),
    )
    pending = null
  }

  fun beginSubmission(): Boolean {
    // Blocks a second concurrent submission; callers should abort on false.
    if (submitting) return false
    submitting = true
    return true
  }

  fun finishSubmission(
    request: ChatPendingProjectCreation,
    result: Result<Unit>,
  ) {
    // Only the request that is still pending may complete; stale requests are ignored.
    if (pending !== request) return
    request.complete?.invoke(result)
    submitting = false
    // A failed result keeps the request pending so the user can retry; only success clears it.
    if (result.isSuccess) {
      pending = null
    }
  }
}
