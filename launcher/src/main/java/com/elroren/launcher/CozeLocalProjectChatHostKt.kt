/*
 * Shows chat content with a local-project connection host, turning the connection on only for
 * local project conversations. Success and error feedback goes to toasts, and the content lambda
 * gets the host's offline flag and reconnect action, or null when the conversation is not local.
 */
@file:JvmName("CozeLocalProjectChatHostKt")

package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.DeviceRepository
import com.elroren.feature.chat.ChatLocalProjectPresentation
import com.elroren.feature.localproject.LocalProjectConnectionHost
import com.elroren.feature.localproject.LocalProjectFeedbackKind
import com.elroren.feature.localproject.LocalProjectTechnicalReporter
import com.elroren.ui.components.toast.CozeToastManager

/**
 * Launcher 的本地项目连接宿主：仅当会话为本地项目会话时启用连接，
 * 并通过 `CozeToastManager` 以提示展示连接反馈。
 */
@Composable
fun CozeLocalProjectChatHost(
    summary: ConversationSummary?,
    projectId: String,
    repository: DeviceRepository,
    reporter: LocalProjectTechnicalReporter? = LocalProjectTechnicalReporter.None,
    content: @Composable (ChatLocalProjectPresentation?) -> Unit
) {
    // A null summary makes isLocal false, so the host runs disabled and content receives null.
    val isLocal = summary?.kind == ConversationKind.Project &&
        summary.sessionSubType == ConversationSessionSubType.Local
    // remember keeps one callback instance across recompositions, which works because the lambda
    // captures no changing state.
    val onFeedback = remember {
        { kind: LocalProjectFeedbackKind, message: String ->
            when (kind) {
                LocalProjectFeedbackKind.Success -> CozeToastManager.showSuccess(message)
                LocalProjectFeedbackKind.Error -> CozeToastManager.showError(message)
            }
        }
    }
    // An explicitly passed null reporter falls back to None, the same as the parameter default.
    LocalProjectConnectionHost(
        projectId = projectId,
        repository = repository,
        enabled = isLocal,
        technicalReporter = reporter ?: LocalProjectTechnicalReporter.None,
        onFeedback = onFeedback
    ) { presentation ->
        content(
            if (isLocal) ChatLocalProjectPresentation(
                presentation.offline,
                presentation.onReconnect
            ) else null
        )
    }
}
