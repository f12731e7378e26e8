/*
 * Creates a child conversation under a workspace from the summary's session subtype, tagged with
 * the chat-header source, then navigates to the new session's project route marked as a workspace
 * child entry. A failure is logged as a warning with the error's class name and message, and the
 * user gets an error toast. The shared creating flag ends up false in every outcome.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun createWorkspaceChildAndNavigate(
    repositories: CozeProductionRepositories,
    workspaceId: String,
    workspaceChild: ConversationSummary,
    navigate: (String) -> Unit,
    runtime: CozeRuntimeDepend,
    workspaceChildCreating: MutableState<Boolean>,
) {
    try {
        // The route uses the workspaceId passed in, and only the session id comes from the created
        // result.
        repositories.createWorkspaceChild(
            workspaceId = workspaceId,
            sessionSubType = workspaceChild.sessionSubType,
            source = WorkspaceChildCreationSource.ChatHeader,
        ).onSuccess { created ->
            navigate(
                CozeRoutes.project(
                    sessionId = created.sessionId,
                    workspaceId = workspaceId,
                    workspaceChildEntry = true,
                ),
            )
        }.onFailure { error ->
            logWarn(
                runtime = runtime,
                message = "Workspace child create failed: type=${error::class.simpleName.orEmpty()} message=${error.message.orEmpty()}",
            )
            // The toast shows only a generic retry message; the error details go to the warning
            // log.
            CozeToastManager.showError("对话创建失败，请重试")
        }
    } finally {
        // Always clear the in-progress flag, even when creation or navigation throws.
        workspaceChildCreating.value = false
    }
}
