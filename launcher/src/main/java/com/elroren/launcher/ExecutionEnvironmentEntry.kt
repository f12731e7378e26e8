/*
 * Renders the chat execution-environment entry for a video chat session and wires up toast and
 * error callbacks plus a desktop download-link copy action. Content() takes the session's view
 * model as the entry's store and builds the copy action inside remember. When the copy fails, the
 * action shows an error message.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.elroren.feature.chat.ChatExecutionEnvironmentEntry
import com.elroren.feature.video.VideoChatSession
import com.elroren.inputarea.InputAreaModel

internal class ExecutionEnvironmentEntry(
    private val session: VideoChatSession,
    private val modifier: Modifier,
    private val inputAreaModel: InputAreaModel?,
    private val volumeId: String?,
    private val onShowText: (String) -> Unit,
    private val onShowError: (String) -> Unit,
    private val onCopyText: (String) -> Unit,
) {
    @Composable
    fun Content() {
        val viewModel = session.viewModel()
        // The copy action is rebuilt only when the session or one of the three callbacks it
        // captures changes, so recompositions reuse the same lambda.
        val onCopyDownloadUrl = remember(session, onCopyText, onShowText, onShowError) {
            {
                // The view model is fetched again when the action runs. A false return from
                // copyDesktopDownloadUrl triggers the error message, while a successful copy is
                // reported through its onSuccess callback.
                if (!session.viewModel().copyDesktopDownloadUrl(
                        copy = { onCopyText("https://www.app.example") },
                        onSuccess = { onShowText("已复制下载链接") },
                    )
                ) {
                    onShowError("复制下载链接失败")
                }
            }
        }
        ChatExecutionEnvironmentEntry(
            store = viewModel,
            modifier = modifier,
            inputAreaModel = inputAreaModel,
            onShowToast = onShowText,
            onPanelMessage = onShowError,
            onDownloadDesktop = onCopyDownloadUrl,
        )
    }
}
