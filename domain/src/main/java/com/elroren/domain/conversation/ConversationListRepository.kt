/*
 * Declares a conversation-list store where summaries and project invites are read as Flows, while
 * refreshing, paging, pinning, hiding and invite handling are suspend calls. Several members have
 * default bodies, so an implementation only needs to supply the abstract ones.
 */
package com.elroren.domain.conversation

import kotlinx.coroutines.flow.Flow

interface ConversationListRepository {
    /**
     * Defaults to the plain conversation stream, so home summaries equal observeConversations
     * unless overridden.
     */
    fun observeHomeConversationSummaries(): Flow<List<ConversationSummary>> = observeConversations()

    fun observeConversations(): Flow<List<ConversationSummary>>
    fun observeProjectInvites(): Flow<List<ProjectInvite>>

    suspend fun refresh(force: Boolean = false)
    suspend fun loadMore()

    suspend fun pin(sessionId: SessionId)
    suspend fun unpin(sessionId: SessionId)
    suspend fun hide(conversation: ConversationSummary)
    /**
     * These defaults do nothing, so an implementation that skips them ignores the call silently.
     */
    suspend fun markHomeConversationReadLocally(sessionId: SessionId) = Unit
    suspend fun updateProjectInviteScope(userId: String, organizationId: String) = Unit

    suspend fun refreshProjectInvites()
    suspend fun acceptProjectInvite(invite: ProjectInvite)
    suspend fun rejectProjectInvite(invite: ProjectInvite)

    suspend fun syncAgentAvatar(
        agentId: String,
        avatarUrl: String,
        conversationSessionId: String? = null,
    ) = Unit
}
