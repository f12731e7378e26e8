/*
 * Holds at most one pending project-creation request and a submitting flag as Compose state, and
 * shows the create-project dialog while a request is pending. The request methods fill pending
 * only when nothing is pending or submitting. On confirm, the overlay calls beginSubmission,
 * dispatches by source, and routes the outcome to finishSubmission. finishSubmission clears
 * pending only on success, so a failed attempt leaves the dialog open.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.conversation.ConversationSummary
import java.util.concurrent.CancellationException
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.file.DriveCreationBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ChatProjectCreationState {
  /**
   * Non-null exactly while the dialog should be shown.
   */
  var pending by mutableStateOf<ChatPendingProjectCreation?>(null)
    private set

  /**
   * True from beginSubmission until finishSubmission accepts a result; while true, new requests
   * and dismiss are ignored.
   */
  var submitting by mutableStateOf(false)
    private set

  fun requestHeader(conversation: ConversationSummary) {
    // A second request is dropped silently, so an open panel keeps its original conversation.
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
    // Unlike the other request methods, this caller waits on complete, so it gets an immediate
    // failure instead of silence.
    if (pending != null || submitting) {
      complete(
        Result.failure(
          IllegalStateException("创建项目面板已打开"),
        ),
      )
      return
    }
    // The name is trimmed and capped; a blank or null name stays null, so the dialog falls back to
    // the default name.
    pending = ChatPendingProjectCreation(
      conversation = conversation,
      sourceMessageIds = sourceMessageIds,
      initialProjectName = initialProjectName.chatA2uiInitialProjectName(),
      source = ChatProjectCreationSource.InfoCard,
      complete = complete,
    )
  }

  fun dismiss() {
    // Ignored mid-submission so the in-flight result still finds its request in pending.
    if (submitting) return
    // Only requests built with a complete callback, such as InfoCard ones, hear about the
    // cancellation.
    pending?.complete?.invoke(
      Result.failure(
        CancellationException("已取消创建项目"),
      ),
    )
    pending = null
  }

  /**
   * Returns false if already submitting, so a repeated confirm starts only one submission.
   */
  fun beginSubmission(): Boolean {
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
    // On failure, pending is kept and submitting is reset, so the user can retry or dismiss.
    submitting = false
    if (result.isSuccess) {
      pending = null
    }
  }
}

@Composable
fun rememberChatProjectCreationState(sessionId: String): ChatProjectCreationState {
    // Keyed on sessionId, so changing session drops any pending request and starts with fresh
    // state.
    return remember(sessionId) {
        ChatProjectCreationState()
    }
}

@Composable
fun ChatProjectCreationOverlay(
    state: ChatProjectCreationState,
    store: ChatViewModel,
    isSelecting: Boolean,
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    onCreateProject: suspend (ConversationSummary?, String, DriveCreationBinding?) -> Result<Unit>,
    onCreateProjectFromMessages: (ConversationSummary?, List<String>, String, DriveCreationBinding?, (Result<Unit>) -> Unit) -> Unit,
    projectCreationBindingPicker: (@Composable (spaceType: String, currentBinding: DriveCreationBinding, onBindingChange: (DriveCreationBinding) -> Unit) -> Unit)?,
) {
    // Renders nothing while no request is pending.
    val creation = state.pending ?: return

    ChatCreateProjectDialog(
        agentName = creation.conversation?.name.orEmpty(),
        projectName = creation.initialProjectName
            ?: chatDefaultProjectName(creation.conversation?.name.orEmpty()),
        visible = true,
        submitting = state.submitting,
        onDismiss = state::dismiss,
        // The picker gets the panel's current project name and the binding chosen so far.
        workDirectoryField = if (projectCreationBindingPicker == null) null else { name, binding, onBindingChange ->
            projectCreationBindingPicker(name, binding ?: DriveCreationBinding(), onBindingChange)
        },
        onConfirm = { projectName, binding ->
            if (state.beginSubmission()) {
                // Guards against reporting the outcome of one submission more than once.
                var completed = false
                // Both a result callback and a catch block can report for the same submission; the
                // flag lets only the first report through.
                val complete: (Result<Unit>) -> Unit = { result ->
                    if (!completed) {
                        completed = true
                        state.finishSubmission(creation, result)
                    }
                }
                when (creation.source) {
                    ChatProjectCreationSource.Header -> {
                        // runCatching turns both a returned failure and a thrown exception into
                        // one failure Result.
                        coroutineScope.launch {
                            complete(
                                runCatching {
                                    onCreateProject(
                                        creation.conversation,
                                        projectName,
                                        binding,
                                    ).getOrThrow()
                                },
                            )
                        }
                    }

                    ChatProjectCreationSource.SelectedMessages -> {
                        // If selection mode ended while the dialog was open, the submission fails
                        // at once and the dialog stays open.
                        if (!isSelecting) {
                            complete(Result.failure(IllegalStateException("已退出消息选择")))
                        } else {
                            // The store supplies the message ids and a finishSelection callback;
                            // both the store and this panel are told the outcome.
                            store.createProjectFromSelectedMessages { messageIds, finishSelection ->
                                try {
                                    onCreateProjectFromMessages(
                                        creation.conversation,
                                        messageIds,
                                        projectName,
                                        binding,
                                    ) { result ->
                                        finishSelection(result)
                                        complete(result)
                                    }
                                } catch (cause: Throwable) {
                                    // A synchronous throw is reported to the selection and the
                                    // panel just like a failure result.
                                    val failure = Result.failure<Unit>(cause)
                                    finishSelection(failure)
                                    complete(failure)
                                }
                            }
                        }
                    }

                    ChatProjectCreationSource.InfoCard -> {
                        try {
                            // Uses the message ids captured when the request was made and passes
                            // complete straight through.
                            onCreateProjectFromMessages(
                                creation.conversation,
                                creation.sourceMessageIds,
                                projectName,
                                binding,
                                complete,
                            )
                        } catch (cause: Throwable) {
                            complete(Result.failure(cause))
                        }
                    }
                }
            }
        },
    )
}

/**
 * Example: "  Plan  " becomes "Plan"; null or whitespace gives null; longer names keep only their
 * first 30 characters.
 */
internal fun String?.chatA2uiInitialProjectName(): String? =
    this?.trim()?.takeIf { it.isNotBlank() }?.take(30)
