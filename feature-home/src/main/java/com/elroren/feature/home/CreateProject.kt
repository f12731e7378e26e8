/*
 * Runs project creation for HomeViewModel. It calls the supplied create function and rethrows
 * cancellation. On success it settles the workspace id and name, registers the new session under
 * that workspace, and emits ProjectCreated. On any other failure it writes an error message to the
 * UI state and emits Error. The finally block clears the creating flag and this operation's key
 * whatever the outcome.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.SessionId
import com.elroren.domain.device.CreatedProject
import com.elroren.domain.file.DriveCreationBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun HomeViewModel.runCreateProject(
    create: suspend (String, List<String>, DriveCreationBinding, String?) -> Result<CreatedProject>,
    normalizedName: String,
    clawIds: List<String>,
    driveBinding: DriveCreationBinding,
    normalizedWorkspaceId: String?,
    createKey: HomeConversationOperationKey?
) {
    try {
        create(
            normalizedName,
            clawIds,
            driveBinding,
            normalizedWorkspaceId
        ).onFailure { throwable ->
            // Let cancellation propagate instead of reporting it as a failure.
            if (throwable is CancellationException) throw throwable
        }.onSuccess { project ->
            var targetWorkspaceId = normalizedWorkspaceId
            var targetWorkspaceName = normalizedName
            // A non-blank trimmed value from the result overrides the requested one. For example,
            // a requested "w1" with a returned " w2 " gives "w2", while a returned null or "  "
            // keeps "w1". The name follows the same rule.
            project.workspaceId?.trim()?.takeIf(String::isNotEmpty)?.let { actualWorkspaceId ->
                targetWorkspaceId = actualWorkspaceId
            }
            project.name?.trim()?.takeIf(String::isNotEmpty)?.let { actualWorkspaceName ->
                targetWorkspaceName = actualWorkspaceName
            }
            // Registration is skipped when no workspace id is known. If it fails for any reason
            // other than cancellation, the snapshot is refreshed instead.
            targetWorkspaceId?.let { workspaceId ->
                homeConversationRepository?.registerCreatedWorkspaceChild(
                    workspaceId = workspaceId,
                    sessionId = SessionId(project.sessionId),
                    workspaceName = targetWorkspaceName
                )?.onFailure { throwable ->
                    if (throwable is CancellationException) throw throwable
                }?.onFailure {
                    homeConversationRepository.refreshHomeConversationSnapshot(false)
                }
            }
            mutableUiEffects.emit(
                HomeUiEffect.ProjectCreated(project.sessionId, targetWorkspaceId, targetWorkspaceName)
            )
        }.onFailure { throwable ->
            val isDraft = normalizedWorkspaceId == null
            // A null workspace id marks a draft project. Only non-draft creations refresh the
            // snapshot, and the fallback text, used when the throwable has no message, depends on
            // draft status.
            if (!isDraft) {
                homeConversationRepository?.refreshHomeConversationSnapshot(false)
            }
            val reason = throwable.message ?: if (isDraft) "创建项目失败" else "创建对话失败"
            mutableUiState.update { current ->
                current.copy(errorMessage = reason)
            }
            mutableUiEffects.emit(HomeUiEffect.Error(reason))
        }
    } finally {
        // Runs even when cancellation is rethrown, so projectCreating and the key are cleared on
        // every exit. A null createKey leaves operatingEntryKeys unchanged.
        mutableUiState.update { current ->
            current.copy(
                projectCreating = false,
                operatingEntryKeys = createKey?.let { current.operatingEntryKeys - it } ?: current.operatingEntryKeys
            )
        }
    }
}
