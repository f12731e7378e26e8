/*
 * Adapts a workspace summary to the repository's id-based archive call, returning its Result
 * unchanged.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.WorkspaceSummary

internal suspend fun HomeConversationRepository.archiveWorkspaceResult(workspace: WorkspaceSummary): Result<Unit> =
    archiveWorkspace(workspace.id)
