/*
 * Handles authorized-folder commands for one owner: Load resolves a session id and fetches that
 * session's folders, and UpdateScope revokes or rescopes one agent permission. Each repository
 * Result is folded into an AuthorizedFoldersAction. A CancellationException on failure is rethrown
 * rather than reported, so coroutine cancellation still propagates.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AuthorizedFoldersPageData
import com.elroren.domain.device.DeviceRepository
import java.util.concurrent.CancellationException

class DefaultAuthorizedFoldersActor(
    private val repository: DeviceRepository,
    private val ownerId: String,
    private val source: AuthorizedFoldersSource
) : AuthorizedFoldersActor {
    override suspend fun act(command: AuthorizedFoldersCommand): AuthorizedFoldersAction {
        return when (command) {
            AuthorizedFoldersCommand.Load -> load()
            is AuthorizedFoldersCommand.UpdateScope -> updateScope(command)
        }
    }

    private suspend fun load(): AuthorizedFoldersAction {
        // A blank owner id or "0" counts as no owner and gives a successful empty page with no
        // session, without calling the repository.
        val normalizedOwnerId = ownerId.takeIf { it.isNotBlank() && it != "0" }
            ?: return AuthorizedFoldersAction.LoadSucceeded(
                sessionId = null,
                pageData = AuthorizedFoldersPageData(emptyList())
            )
        // The Agent source looks up the agent's main session, while the Session source uses the
        // owner id itself. The return inside onFailure leaves load() at once with LoadFailed. A
        // null or blank session id from either path ends as LoadFailed with clearContent.
        val sessionId = when (source) {
            AuthorizedFoldersSource.Agent -> repository.getAgentMainSessionId(normalizedOwnerId).fold(
                onSuccess = { it },
                onFailure = {
                    if (it is CancellationException) throw it
                    return AuthorizedFoldersAction.LoadFailed(
                        message = it.message ?: "Agent 会话加载失败",
                        clearContent = true,
                        error = it
                    )
                }
            )
            AuthorizedFoldersSource.Session -> normalizedOwnerId
        }.takeIf { !it.isNullOrBlank() }
            ?: return AuthorizedFoldersAction.LoadFailed(
                message = "会话无效",
                clearContent = true
            )
        return repository.getAuthorizedFolders(sessionId).fold(
            onSuccess = { AuthorizedFoldersAction.LoadSucceeded(sessionId, it) },
            onFailure = {
                if (it is CancellationException) throw it
                AuthorizedFoldersAction.LoadFailed(
                    message = if (source == AuthorizedFoldersSource.Agent) {
                        it.message ?: "授权文件夹加载失败"
                    } else {
                        null
                    },
                    error = it
                )
            }
        )
    }

    private suspend fun updateScope(command: AuthorizedFoldersCommand.UpdateScope): AuthorizedFoldersAction {
        // A null selectedScope means the permission is revoked, and ScopeUpdated then gets true.
        // Failure messages come from authorizedFolderScopeFeedbackMessage with false.
        return (if (command.selectedScope == null) {
            repository.revokeAuthorizedFolder(command.sessionId, command.agent.permissionId)
        } else {
            repository.updateAuthorizedFolderScope(
                command.sessionId,
                command.agent.permissionId,
                command.selectedScope
            )
        }).fold(
            onSuccess = { AuthorizedFoldersAction.ScopeUpdated(command.selectedScope == null) },
            onFailure = {
                if (it is CancellationException) throw it
                AuthorizedFoldersAction.ScopeUpdateFailed(
                    message = authorizedFolderScopeFeedbackMessage(command.selectedScope, false)
                )
            }
        )
    }
}
