/*
 * Renames a workspace by passing its id and the new name to the repository, returning the
 * repository's Result unchanged.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.WorkspaceSummary

internal suspend fun HomeViewModel.renameWorkspace(
    repository: HomeConversationRepository,
    workspace: WorkspaceSummary,
    name: String,
): Result<Unit> {
    return repository.renameWorkspace(
        workspace.id,
        name,
    )
}
