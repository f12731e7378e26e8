/*
 * Creates a new conversation inside an existing workspace for HomeViewModel. On success it emits
 * ProjectCreated with the returned session id and an empty name. On any failure other than
 * cancellation it refreshes the snapshot and emits Error with fixed text. The finally block clears
 * the creating flag and removes the operation key.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.ConversationSessionSubType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.runCreateWorkspaceChild(
    create: suspend (String, ConversationSessionSubType?, List<String>) -> Result<String>,
    normalizedWorkspaceId: String,
    sessionSubType: ConversationSessionSubType?,
    fallbackAgentIds: List<String>,
    createKey: HomeConversationOperationKey
) {
    try {
        create(
            normalizedWorkspaceId,
            sessionSubType,
            fallbackAgentIds
        ).onFailure { throwable ->
            // Let cancellation propagate instead of reporting it as a failure.
            if (throwable is CancellationException) throw throwable
        }.onSuccess { sessionId ->
            mutableUiEffects.emit(HomeUiEffect.ProjectCreated(sessionId, normalizedWorkspaceId, ""))
        }.onFailure {
            // Cancellation from the refresh itself is rethrown, while other refresh failures are
            // ignored and Error is still emitted. No errorMessage is written to the UI state here.
            homeConversationRepository?.refreshHomeConversationSnapshot(false)?.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
            }
            mutableUiEffects.emit(HomeUiEffect.Error("新建对话失败，请稍后重试"))
        }
    } finally {
        // createKey is non-null here, so it is removed on every exit, including cancellation.
        mutableUiState.update { current ->
            current.copy(
                projectCreating = false,
                operatingEntryKeys = current.operatingEntryKeys - createKey
            )
        }
    }
}
