/*
 * Lists the requests an actor can run: load the page, or update one agent's folder scope within a
 * session, where the selected scope may be null.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AuthorizedFolderAgent
import com.elroren.domain.device.AuthorizedFolderPermissionScope

internal typealias Command = AuthorizedFoldersCommand

sealed interface AuthorizedFoldersCommand {
    data object Load : Command

    data class UpdateScope(
        val sessionId: String,
        val agent: AuthorizedFolderAgent,
        val selectedScope: AuthorizedFolderPermissionScope?,
    ) : Command
}
