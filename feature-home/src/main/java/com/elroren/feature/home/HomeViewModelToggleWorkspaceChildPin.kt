/*
 * Flips a workspace child's pin state by sending the negated isPinned flag, so a pinned
 * conversation is set to false.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.HomeConversationRepository
import com.elroren.domain.conversation.SessionId

internal suspend fun HomeViewModel.toggleWorkspaceChildPin(
    repository: HomeConversationRepository,
    conversation: Conversation,
): Result<Unit> {
    return repository.setWorkspaceChildPinned(
        SessionId(conversation.sessionId),
        !conversation.isPinned,
    )
}
