/*
 * Leaves one workspace by passing its id to the repository's leaveWorkspace and returns that
 * Result unchanged to the caller.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.WorkspaceSummary

internal class HomeViewModelLeaveWorkspace(
    private val repository: HomeConversationRepository,
    private val workspace: WorkspaceSummary,
) {
    suspend operator fun invoke(): Result<Unit> = repository.leaveWorkspace(workspace.id)
}
