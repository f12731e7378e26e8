/*
 * Turns intents and action results into a new EmailDetailUiState plus optional commands and
 * effects, and runs no work itself. Load and DownloadAttachments yield commands for the caller,
 * and OpenAttachment yields an effect. DownloadsQueued records pending share ids, which later
 * TransferTasksChanged updates watch so they can emit one share effect.
 */
package com.elroren.feature.email

import com.elroren.domain.transfer.FileTransferStatus
import com.elroren.domain.transfer.FileTransferTask

internal object EmailDetailReducer {
    fun reduceIntent(
        state: EmailDetailUiState,
        intent: EmailDetailIntent,
        clawId: String,
        emailId: String,
    ): EmailDetailTransition {
        return when (intent) {
            EmailDetailIntent.Load -> {
                // Blank ids cannot be fetched, so loading simply ends with no command and the
                // error fields are cleared.
                if (clawId.isBlank() || emailId.isBlank()) {
                    EmailDetailTransition(state.copy(loading = false, errorText = null, loadError = null))
                } else if (state.detail != null) {
                    // A detail already in state is kept and is not fetched again.
                    EmailDetailTransition(state.copy(loading = false, errorText = null, loadError = null))
                } else {
                    // Only this branch sets loading to true and asks the caller to fetch through a
                    // Load command.
                    EmailDetailTransition(
                        state = state.copy(loading = true, errorText = null, loadError = null),
                        command = EmailDetailCommand.Load(clawId = clawId, emailId = emailId),
                    )
                }
            }

            is EmailDetailIntent.DownloadAttachments -> {
                // An empty selection produces no command, so nothing is queued.
                if (intent.attachments.isEmpty()) {
                    EmailDetailTransition(state)
                } else {
                    EmailDetailTransition(
                        state = state,
                        command = EmailDetailCommand.DownloadAttachments(intent.attachments),
                    )
                }
            }

            is EmailDetailIntent.OpenAttachment -> {
                // Resolution reads the cached transferTasks. A null result shows a message with
                // the attachment name instead of opening it.
                val resolved = resolveEmailAttachmentForOpen(intent.attachment, state.transferTasks)
                EmailDetailTransition(
                    state = state,
                    effects = listOf(
                        if (resolved == null) {
                            EmailDetailEffect.ShowMessage("文件 ${intent.attachment.name} 链接不可用")
                        } else {
                            EmailDetailEffect.OpenAttachment(resolved)
                        },
                    ),
                )
            }

            is EmailDetailIntent.TransferTasksChanged ->
                transferTasksChanged(state, intent.tasks)
        }
    }

    fun reduceAction(
        state: EmailDetailUiState,
        action: EmailDetailAction,
    ): EmailDetailTransition {
        // DownloadsQueued merges its ids into the pending set, so duplicates collapse. Each
        // message becomes one ShowMessage effect.
        return when (action) {
            is EmailDetailAction.DetailLoaded -> EmailDetailTransition(
                state.copy(
                    detail = action.detail,
                    loading = false,
                    errorText = null,
                    loadError = null,
                ),
            )

            is EmailDetailAction.DetailLoadFailed -> EmailDetailTransition(
                state.copy(
                    loading = false,
                    errorText = action.error.message ?: "邮件详情加载失败",
                    loadError = action.error,
                ),
            )

            is EmailDetailAction.DownloadsQueued -> EmailDetailTransition(
                state = state.copy(pendingShareIds = state.pendingShareIds + action.ids),
                effects = action.messages.map { EmailDetailEffect.ShowMessage(it) },
            )
        }
    }

    private fun transferTasksChanged(
        state: EmailDetailUiState,
        tasks: List<FileTransferTask>,
    ): EmailDetailTransition {
        // The task list is always replaced, whatever happens to the pending ids below.
        val nextState = state.copy(transferTasks = tasks)
        if (state.pendingShareIds.isEmpty()) return EmailDetailTransition(nextState)

        val pendingTasks = state.pendingShareIds.mapNotNull { id -> tasks.firstOrNull { it.id == id } }
        // Every pending id must match a task. For example, with pending {a, b} and a list that has
        // only a, the sizes are 1 and 2, so the group keeps waiting.
        if (pendingTasks.size != state.pendingShareIds.size) return EmailDetailTransition(nextState)

        // A single failed or cancelled pending task drops the whole group without sharing.
        if (pendingTasks.any { it.status == FileTransferStatus.Failed || it.status == FileTransferStatus.Cancelled }) {
            return EmailDetailTransition(nextState.copy(pendingShareIds = emptySet()))
        }

        // The group is shared once, when all tasks are Completed with a localUri, and clearing the
        // set stops later updates from sharing it again.
        if (pendingTasks.all { it.status == FileTransferStatus.Completed && it.localUri.isNotBlank() }) {
            return EmailDetailTransition(
                state = nextState.copy(pendingShareIds = emptySet()),
                effects = listOf(
                    EmailDetailEffect.ShareAttachments(
                        pendingTasks.map { task ->
                            EmailDownloadedAttachment(
                                name = task.name,
                                localUri = task.localUri,
                            )
                        },
                    ),
                ),
            )
        }

        // If some tasks are still in progress, the pending set is kept for the next update.
        return EmailDetailTransition(nextState)
    }
}
