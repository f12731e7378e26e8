/*
 * Lists the results an actor returns for a command: a load that succeeds or fails, and a scope
 * update that succeeds or fails.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AuthorizedFoldersPageData

internal typealias Action = AuthorizedFoldersAction

sealed interface AuthorizedFoldersAction {
    data class LoadSucceeded(
        val sessionId: String?,
        val pageData: AuthorizedFoldersPageData,
    ) : Action

    /**
     * By default a failure keeps the existing content and carries no error, and its message may be
     * null.
     */
    data class LoadFailed(
        val message: String?,
        val clearContent: Boolean = false,
        val error: Throwable? = null,
    ) : Action

    data class ScopeUpdated(val revoked: Boolean) : Action

    data class ScopeUpdateFailed(val message: String) : Action
}
