/*
 * Keeps ChatUiState.projectBriefSupported in step with the current conversation, using this
 * session's id as the project id. Non-project conversations clear the flag and invalidate pending
 * loads. A project conversation triggers one load per id, and a version counter drops results that
 * a later call has superseded. Load failures count as unsupported, while cancellation still
 * propagates.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationSummary

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

public class ChatProjectBriefSupportCoordinator internal constructor(
    private val sessionId: String,
    private val loadSupport: suspend (String) -> Result<Boolean>,
    private val scope: CoroutineScope,
    private val updateState: ((ChatUiState) -> ChatUiState) -> Unit
) {
    private var requestVersion: Int = 0
    private var requestedProjectId: String? = null

    public fun onConversationChanged(conversation: ConversationSummary?) {
        if (chatSessionType(conversation) != ChatSessionType.Project) {
            requestVersion += 1
            requestedProjectId = null
            updateState { state -> state.copy(projectBriefSupported = false) }
            return
        }

        val projectId = sessionId
        // A second call for the same project is ignored until a non-project conversation resets
        // requestedProjectId.
        if (projectId.isBlank() || requestedProjectId == projectId) return

        requestedProjectId = projectId
        val currentVersion = requestVersion + 1
        requestVersion = currentVersion
        updateState { state -> state.copy(projectBriefSupported = false) }
        scope.launch {
            val supported = try {
                loadSupport(projectId).getOrThrow()
            } catch (error: Throwable) {
                if (error is CancellationException) throw error
                false
            }
            // A newer request has superseded this one.
            if (currentVersion != requestVersion) return@launch
            updateState { state ->
                state.copy(projectBriefSupported = supported)
            }
        }
    }
}
