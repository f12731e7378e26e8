package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.file.DriveCreationBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun rememberChatProjectCreationState(sessionId: String): ChatProjectCreationState {
    // Keyed on sessionId, so switching sessions creates fresh state and drops any pending creation
    // or submission.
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
    val creation = state.pending ?: return

    ChatCreateProjectDialog(
        conversationName = creation.conversation?.name.orEmpty(),
        initialProjectName = creation.initialProjectName
            ?: chatDefaultProjectName(creation.conversation?.name.orEmpty()),
        isSubmitting = state.submitting,
        onDismiss = state::dismiss,
        projectCreationBindingPicker = projectCreationBindingPicker,
        onCreate = { projectName, binding ->
            if (state.beginSubmission()) {
                // Guards against reporting the outcome of one submission more than once.
                var completed = false
                // Every path ends here, so finishSubmission runs once per submission even if a
                // callback fires again.
                val complete: (Result<Unit>) -> Unit = { result ->
                    if (!completed) {
                        // Set before finishSubmission so a reentrant call from it is ignored.
                        completed = true
                        state.finishSubmission(creation, result)
                    }
                }
                when (creation.source) {
                    ChatProjectCreationSource.Header -> {
                        coroutineScope.launch {
                            complete(
                                runCatching {
                                    // getOrThrow turns a failed Result into an exception that
                                    // runCatching captures.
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
                        // The selection may have ended while the dialog was open; fail rather than
                        // create from no messages.
                        if (!isSelecting) {
                            complete(Result.failure(IllegalStateException("已退出消息选择")))
                        } else {
                            // finishSelection always runs before complete, both on the callback
                            // and on a synchronous throw.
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
                                    // A synchronous throw still ends the selection and the
                                    // submission instead of leaving it stuck.
                                    val failure = Result.failure<Unit>(cause)
                                    finishSelection(failure)
                                    complete(failure)
                                }
                            }
                        }
                    }

                    // Uses message ids stored on the pending creation, so no selection check is
                    // needed.
                    ChatProjectCreationSource.InfoCard -> {
                        try {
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
 * Trimmed, blank becomes null, then cut to 30 UTF-16 chars; "  Plan  " gives "Plan".
 */
internal fun String?.chatA2uiInitialProjectName(): String? =
    this?.trim()?.takeIf { it.isNotBlank() }?.take(30)
