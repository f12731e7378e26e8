/*
 * Flips a workspace's pin state by sending its id and the negated isPinned flag, returning the
 * repository's Result.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.WorkspaceSummary

private suspend fun HomeViewModel.toggleWorkspacePin(
    repository: HomeConversationRepository,
    workspace: WorkspaceSummary,
): Result<Unit> {
    return repository.setWorkspacePinned(
        workspace.id,
        !workspace.isPinned,
    )
}
