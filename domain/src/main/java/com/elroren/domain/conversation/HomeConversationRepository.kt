package com.elroren.domain.conversation

import kotlinx.coroutines.flow.Flow

/**
 * The sectioned home list (pinned, agents, projects) and the workspace actions taken from it.
 */
interface HomeConversationRepository {
    fun observeHomeConversationSnapshot(): Flow<HomeConversationSnapshot>

    /** The snapshot kept from an earlier session, or null when none is stored. */
    suspend fun readCachedHomeConversationSnapshot(): HomeConversationSnapshot?

    suspend fun refreshHomeConversationSnapshot(force: Boolean): Result<HomeConversationSnapshot>

    suspend fun loadMoreHomeConversations(section: HomeConversationSection): Result<Unit>

    /** Adds a newly created conversation under its workspace in the current snapshot. */
    suspend fun registerCreatedWorkspaceChild(
        workspaceId: String,
        sessionId: SessionId,
        workspaceName: String,
    ): Result<Unit>

    suspend fun renameWorkspace(workspaceId: String, name: String): Result<Unit>

    suspend fun deleteWorkspace(workspaceId: String): Result<Unit>

    suspend fun leaveWorkspace(workspaceId: String): Result<Unit>

    suspend fun archiveWorkspace(workspaceId: String): Result<Unit>

    suspend fun setWorkspacePinned(workspaceId: String, pinned: Boolean): Result<Unit>

    suspend fun renameWorkspaceChild(sessionId: SessionId, name: String): Result<Unit>

    suspend fun archiveWorkspaceChild(sessionId: SessionId): Result<Unit>

    suspend fun setWorkspaceChildPinned(sessionId: SessionId, pinned: Boolean): Result<Unit>
}
